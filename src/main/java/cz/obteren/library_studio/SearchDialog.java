/*
 * Shows a dimmed dialog-style activity that displays the link passed in the intent extra key and
 * takes a search query. Search returns both the link and the query to the starting activity
 * through setResult with RESULT_OK. Cancel finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package cz.obteren.library_studio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SearchDialog extends Activity {

    private EditText queryField;
    private TextView linkView;
    private Button cancelButton;
    private Button searchButton;
    Bundle extras;
	String link;

	private void sendResult() {
		// The caller receives this intent in onActivityResult; only its LINK and SEARCH_DIALOG
		// extras carry data.
		Intent intent = new Intent(this, SearchDialog.class);
		// The link is read back from the view rather than from the link field, so it returns what
		// is currently displayed.
		intent.putExtra("LINK", linkView.getText().toString());
		intent.putExtra("SEARCH_DIALOG", queryField.getText().toString());
		setResult(RESULT_OK, intent);
		this.finish();
	}

	private void cancel() {
		this.finish();
	}


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();

		link = extras.getString("key");

        // The layout has to be set before any findViewById call, because until then the lookups
        // find no views.
        setContentView(R.layout.search_dialog_library);
		linkView = (TextView) findViewById(R.id.textViewUrl_library);
		linkView.setText(link);
        searchButton = (Button) findViewById(R.id.search);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	sendResult();
            }
        });
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	cancel();
            }
        });
        queryField = (EditText) findViewById(R.id.search_query);
        // The mask passed as the second argument limits the change to the dim-behind bit, leaving
        // the other window flags as they are.
        this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
