/*
 * Lists the entries of DictionarySettings.grammarLinks, each a tab-separated line whose second
 * column is a title and whose first column names a Wikipedia article. SubMenuAdapter builds each
 * row from that line and looks up an icon drawable by the title. Tapping a title first checks for
 * an active network, then opens each entry with that title as a Wikipedia mobile page through
 * openWebView, which starts WebViewMy from the static appContext.
 */
package cz.obteren.advanced_dictionary;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.obteren.library_studio.WebViewMy;

public class SubMenuList extends ListActivity {

    /**
     * Set to the latest instance in onCreate; openWebView relies on it, so it must not be called
     * before any SubMenuList has been created.
     */
    private static Context appContext;

    /**
     * Passes link to WebViewMy under the "key" extra; a failing start is printed and ignored.
     */
    public static void openWebView(String link) {
        try {

            Intent web = new Intent(appContext, WebViewMy.class);
            Bundle bundle = new Bundle();
            bundle.putString("key", link);
            web.putExtras(bundle);
            appContext.startActivity(web);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = this;

        String mode = "grammars";

        Bundle bundle = getIntent().getExtras();
        try {
            // Without extras, bundle is null and the exception is caught, so mode stays
            // "grammars".
            mode = bundle.getString("key");

        } catch (Exception e) {
            e.printStackTrace();
        }

        setListAdapter(new SubMenuAdapter(this, mode));
    }

    private static class SubMenuAdapter extends BaseAdapter {

        private String mode = "grammars";
        /**
         * Every mode starts from grammarLinks; the "grammars" branch reassigns the same array.
         */
        private String[] items = DictionarySettings.grammarLinks;

        private LayoutInflater inflater;
        /**
         * Static, so all adapters share the context of the most recently constructed one; the
         * click listener reads it to get the connectivity service.
         */
        private static Context context;

        private Bitmap checkBitmap;
        private Bitmap crossBitmap;


        public SubMenuAdapter(Context context, String mode) {

            this.mode = mode;
            if (mode.equals("grammars")) {
                items = DictionarySettings.grammarLinks;
            }

            inflater = LayoutInflater.from(context);
            this.context = context;

            checkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.check);
            crossBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cross);

        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            // Item and id are both the position itself; getView reads the row data from items.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public static class ViewHolder {
            TextView textView;
            ImageView iconView;
        }

        private final View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    ConnectivityManager conMgr = (ConnectivityManager) SubMenuAdapter.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // throws when there is no active network, which stops the click
                    conMgr.getActiveNetworkInfo().isConnectedOrConnecting();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }

                // Rows show the title with a leading space; trimming gives back columns[1] for the
                // comparison.
                String title = ((TextView) view).getText().toString().trim();
                if (SubMenuAdapter.this.mode.equals("grammars")) {
                    for (String link : DictionarySettings.grammarLinks) {
                        String[] columns = link.split("\t");
                        // Each entry whose title matches opens a page, with columns[0] appended as
                        // the article name.
                        if (columns.length > 1 && columns[1].equals(title)) {
                            SubMenuList.openWebView("http://en.m.wikipedia.org/wiki/" + columns[0]);
                        }
                    }
                }
            }
        };

        /**
         * Reuses convertView together with its ViewHolder; the click listener is attached only
         * once, when a row is first inflated.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {

            ViewHolder holder;

            View oneRow = convertView;

            if (oneRow == null) {
                oneRow = inflater.inflate(R.layout.list_item_icon_text_submenu, null);
                holder = new ViewHolder();
                holder.textView = (TextView) oneRow.findViewById(R.id.text);
                holder.iconView = (ImageView) oneRow.findViewById(R.id.icon);

                holder.textView.setClickable(true);
                holder.textView.setOnClickListener(itemClickListener);

                oneRow.setTag(holder);
            }
            else {
                holder = (ViewHolder) oneRow.getTag();
            }

            String[] columns = items[index].split("\t");
            // Entries with fewer than two columns leave the row's views unchanged.
            if (columns.length > 1) {

                Resources resources = context.getResources();
                // The trimmed title serves as a drawable name; getIdentifier returns 0 when the
                // package has no drawable of that name.
                final int resourceId = resources.getIdentifier(columns[1].trim(), "drawable", context.getPackageName());

                // icon named after the entry
                if (resourceId != 0) {
                    holder.iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
                }
                // fall back to the default wiki icon
                else {
                    holder.iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.wiki_znak_modry_32x32));
                }


                if (mode.equals("grammars")) {
                    holder.textView.setText(" " + columns[1]);
                }

            }

            return oneRow;
        }

    }
}
