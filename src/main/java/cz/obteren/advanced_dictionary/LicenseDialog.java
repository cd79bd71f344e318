/*
 * Shows a dialog without a title bar that holds licence and disclaimer text. The text is kept as
 * an HTML string, rendered into a TextView through TextFormatter.fromHtml, and the dialog is
 * closed by its OK button. All setup happens in the constructor, so the dialog is ready to show as
 * soon as it is built. R.layout.license must provide the OkButton and TextView02 ids; otherwise
 * the lookups return null and the calls that follow throw.
 */
package cz.obteren.advanced_dictionary;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cz.obteren.library_studio.TextFormatter;

/*
 * This class displays license
 */
public class LicenseDialog extends Dialog implements OnClickListener {
	/**
	 * The displayed line breaks come from the <br /> tags, because the string is parsed as HTML.
	 * The two literals are concatenated into one constant string at compile time.
	 */
	String licenseText = "Translations created from the Universal dictionary at http://www.dicts.info<br />\n(c) Copyright 2011 by All free dictionaries project<br />\nALL FREE DICTIONARIES PROJECT DISCLAIMS ALL<br />\nWARRANTIES WITH REGARD TO THESE TRANSLATIONS, INCLUDING ALL<br />\nIMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS. IN NO<br />\nEVENT SHALL ALL FREE DICTIONARIES PROJECT OR ANY OF ITS CONTRIBUTORS<br />\nBE LIABLE FOR ANY SPECIAL, INDIRECT OR CONSEQUENTIAL DAMAGES<br />\nOR ANY DAMAGES WHATSOEVER RESULTING FROM LOSS OF USE, DATA OR<br />\nPROFITS, WHETHER IN AN ACTION OF CONTRACT, NEGLIGENCE<br />\nOR OTHER ACTION, ARISING OUT OF OR IN CONNECTION<br />\nWITH THE USE OR PERFORMANCE OF THESE TRANSLATIONS.<br />\n<br />\nIn other words there may be incorrect translations.<br />\nIf you need to be 100% sure never use these translations!<br />\n<br />\nYou may not place this file on WWW, ftp and equivalent servers because<br />\nthis file gets outdated very quickly. You may not distribute this file<br />\nwith your dictionary applications without permission. You can contact<br />\nauthors of the Universal dictionary at: http://dicts.info/contact.php<br />\n<br /><br />\nThis database is for personal use only. You may not distribute this database.<br />\n<br />\nNew version of this database can be created at: http://www.dicts.info/uddl.php<br />\n<br></br>\nAdvanced Dictionary End User License Agreement" +
			"<br /> <br /> Except where otherwise noted, all of the documentation and software included in the comm package is copyrighted by Ing.Alan Example and Bruno Sample.<br /> <br /> Advanced Dictionary is Freeware<br /> <br /> This software is provided \"as-is\", without any express or implied warranty. In no event shall the author be held liable for any damages arising from the use of this software.<br /> <br /> Permission is granted to anyone to use this software, provided that the following conditions are met:<br /> <br /> 1. All redistributions of the files must must be without modification.<br /> <br /> 2. All redistributions in binary form must retain all occurrences of the copyright notices and web site addresses that are currently in place.<br /> <br /> 3. The origin of this software must not be misrepresented; you must not claim that you wrote the software. If you use this software an acknowledgment would be appreciated.<br /> <br /> 4. Selling of this software and any derived products is strictly prohibited without the acknowledgment from the author.<br /> <br /> THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR IMPLIED, INCLUDING BUT NOT LIMITED TO THE WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND NONINFRINGEMENT. IN NO EVENT SHALL THE AUTHORS OR COPYRIGHT HOLDERS BE LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, WHETHER IN AN ACTION OF CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.<br /> <br /> Advanced Dictionary Copyright (C) 2011 Bruno Sample. All rights reserved.<br /></string>\n";
	Button okButton;
	TextView licenseView;

	/**
	 * Instance field initializers run right after super(context) returns, so licenseText is
	 * already set when this body reaches fromHtml.
	 */
	public LicenseDialog(Context context) {
		super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.license);
		// findViewById searches the content set just above, so these lookups must stay after
		// setContentView.
		okButton = (Button)findViewById(R.id.OkButton);
		licenseView = (TextView)findViewById(R.id.TextView02);
		
		CharSequence lic_spanned = TextFormatter.fromHtml(licenseText);
		
		licenseView.setText(lic_spanned);
		// The dialog itself is the only listener, and it is registered on this one button.
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compares identity with the stored button, so a click from any other view that reuses
		// this listener does nothing.
		if (v == okButton){
			dismiss();
		}
	}

}
