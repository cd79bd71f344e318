package cz.obteren.advanced_dictionary;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The dictionary data, read once from dictionary.tsv beside this class. Its header names the
 * columns: one per language, then topic, picture and the English definition. Results are rows
 * joined by "<br />\n"; the last lookup is kept in static fields, as DictionarySettings does.
 */
public class DictionaryDatabase {

	private static final String ROW_SEPARATOR = "<br />\n";
	private static String[] header;
	private static List<String[]> entries;
	private static final Random random = new Random();

	private static String query = "";
	private static String result = "";
	private static boolean found = false;

	private static List<String[]> entries() {
		if (entries == null) {
			List<String[]> rows = new ArrayList<String[]>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					DictionaryDatabase.class.getResourceAsStream("dictionary.tsv"), StandardCharsets.UTF_8))) {
				header = reader.readLine().split("\t");
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0) {
						rows.add(line.split("\t", -1));
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			entries = rows;
		}
		return entries;
	}

	private static int column(String name) {
		entries();
		for (int i = 0; i < header.length; i++) {
			if (header[i].equalsIgnoreCase(name.trim())) {
				return i;
			}
		}
		return -1;
	}

	private static String definitionRow(String[] entry) {
		return "<b>" + entry[0] + "</b>\t" + entry[column("definition")];
	}

	public static void lookupEnglish(String word) {
		query = word.trim();
		List<String> rows = new ArrayList<String>();
		for (String[] entry : entries()) {
			if (entry[0].equalsIgnoreCase(query)) {
				rows.add(definitionRow(entry));
			}
		}
		found = !rows.isEmpty();
		result = TextUtils.join(ROW_SEPARATOR, rows);
	}

	public static String randomEntry() {
		return definitionRow(entries().get(random.nextInt(entries().size())));
	}

	public static String getResult() {
		return result;
	}

	public static boolean getFound() {
		return found;
	}

	public static String getQuery() {
		return query;
	}

	/**
	 * Words of the topic DictionarySettings.getCategory() as "first\tsecond" rows.
	 */
	public static String lookupGroup(String firstLang, String secondLang) {
		return group(DictionarySettings.getCategory(), firstLang, secondLang, false);
	}

	/**
	 * Words of the topic that have a picture, as "<b>first</b>\t second\tpicture" rows.
	 */
	public static String lookupGroupImages(String topic, String firstLang, String secondLang) {
		return group(topic, firstLang, secondLang, true);
	}

	private static String group(String topic, String firstLang, String secondLang, boolean pictures) {
		int topicColumn = column("topic");
		int pictureColumn = column("picture");
		int first = column(firstLang);
		int second = column(secondLang);
		List<String> rows = new ArrayList<String>();
		// Only the columns before "topic" are languages.
		if (first >= 0 && first < topicColumn && second >= 0 && second < topicColumn) {
			for (String[] entry : entries()) {
				if (!entry[topicColumn].equalsIgnoreCase(topic.trim())) {
					continue;
				}
				if (!pictures) {
					rows.add(entry[first] + "\t" + entry[second]);
				} else if (entry[pictureColumn].length() > 0) {
					rows.add("<b>" + entry[first] + "</b>\t " + entry[second] + "\t" + entry[pictureColumn]);
				}
			}
		}
		return TextUtils.join(ROW_SEPARATOR, rows);
	}
}
