/*
 * Keeps app-wide dictionary state in static fields: the language pair, the chosen category, a
 * loaded flag and a list of supported languages, next to fixed tables of categories, language
 * names with locale tags, and grammar page links. Because every member is static, all callers in
 * the process share one copy of this state. isEnglishSupported reads the language names stored in
 * default SharedPreferences and checks them against the in-memory loaded flag and supported list,
 * so it stays false until setLoaded(true) is called. saveLanguagePositions writes the current menu
 * positions, taken from MainStartMenu, into those same preferences.
 */
package cz.obteren.advanced_dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Locale;

/**
 * Every member is static, so callers reach it through the class name without creating an instance.
 */
public class DictionarySettings {
    /**
     * Default display name of the source language, written with a capital letter;
     * isEnglishSupported ignores this field and reads the firstLang preference, whose fallback
     * there is the lowercase english.
     */
    private static String firstLang = "English";
    /**
     * Default display name of the target language; the matching preference read in
     * isEnglishSupported falls back to the lowercase spanish.
     */
    private static String secondLang = "Spanish";
    /**
     * Gate for isEnglishSupported: while it is false, that method returns false before any
     * preference value or supportedLanguages is consulted.
     */
    private static boolean loaded = false;
    /**
     * Starts as null and is filled by setSupportedLanguages; isEnglishSupported looks up
     * upper-cased names in it with a case-sensitive contains, so a stored French only matches an
     * entry spelled FRENCH.
     */
    private static List<String> supportedLanguages = null;
    /**
     * setCategory stores any string without checking it, null included, and getCategory returns it
     * exactly as stored.
     */
    private static String category = "animals";
    private static boolean flag = false;
    private static boolean changed = false;

    public static void setCategory(String category) {
        DictionarySettings.category = category;
    }
    public static String getCategory() {
        return category;
    }

    public static String getFirstLang() {
        return firstLang;
    }

    public static boolean isFlag() {
        return flag;
    }

    /**
     * Category labels, capitalised and in alphabetical order, 47 in all; being protected, they are
     * visible only within this package and to subclasses.
     */
    protected static final String[] categoryNames = new String[]{
            "Abstract",
            "Adjective",
            "Adjective-basic",
            "Adverb",
            "Anatomy",
            "Animal",
            "Art",
            "Business",
            "City",
            "Clothes",
            "Color",
            "Communication",
            "Conjunction",
            "Container",
            "Country",
            "Device",
            "Drink",
            "Education",
            "Family",
            "Feeling",
            "Food",
            "Fruit",
            "Furniture",
            "Geography",
            "House",
            "Language",
            "Material",
            "Mathematics",
            "Medicine",
            "Nature",
            "Number",
            "Object",
            "Physic",
            "Preposition",
            "Profession",
            "Pronoun",
            "Relations",
            "Science",
            "Society",
            "Sports",
            "Time",
            "Tool",
            "Transport",
            "Vegetable",
            "Verb",
            "Verb-basic",
            "Weather"
    };

    /**
     * Display names of the 17 languages, in the same order as the first column of languageCodes,
     * so a position in one array refers to the same language in the other.
     */
    protected static final CharSequence[] languageNames = new CharSequence[]{
            "English",
            "Arabic",
            "Czech",
            "Danish",
            "Dutch",
            "Finnish",
            "French",
            "German",
            "Hindi",
            "Chinese",
            "Italian",
            "Japanese",
            "Portuguese",
            "Russian",
            "Spanish",
            "Swahili",
            "Swedish"
    };

    /**
     * Rows of display name and locale tag, mostly in language_REGION form with an underscore;
     * Swahili has only a language part, and Chinese adds a script part between language and
     * region.
     */
    protected static final String[][] languageCodes = new String[][]{
            {"English", "en_US"},
            {"Arabic", "ar_001"},
            {"Czech", "cs_CZ"},
            {"Danish", "da_DK"},
            {"Dutch", "nl_NL"},
            {"Finnish", "fi_FI"},
            {"French", "fr_FR"},
            {"German", "de_DE"},
            {"Hindi", "hi_IN"},
            {"Chinese", "zh_HANS_CN"},
            {"Italian", "it_IT"},
            {"Japanese", "ja_JP"},
            {"Portuguese", "pt_PT"},
            {"Russian", "ru_RU"},
            {"Spanish", "es_ES"},
            {"Swahili", "sw"},
            {"Swedish", "sv_SE"},
    };

    // Each entry: page path, a tab, then the display title.
    public static final String[] grammarLinks = new String[]{
            "Afrikaans_grammar\tAfrikaans grammar",
            "Aj%C4%81r%C5%ABm%C4%ABya\tAj\u0101r\u016bm\u012bya",
            "American_Sign_Language_grammar\tAmerican Sign Language grammar",
            "Ancient_Greek_grammar\tAncient Greek grammar",
            "Ancient_Greek_grammar_(tables)\tAncient Greek grammar (tables)",
            "Arabic grammar\tArabic grammar",
            "Basque_grammar\tBasque grammar",
            "Belarusian_grammar\tBelarusian grammar",
            "Bengali_grammar\tBengali grammar",
            "Breton_grammar\tBreton grammar",
            "Breton_mutations\tBreton mutations",
            "Bulgarian_grammar\tBulgarian grammar",
            "Cantonese_grammar\tCantonese grammar",
            "Catalan_grammar\tCatalan grammar",
            "Cebuano_grammar\tCebuano grammar",
            "Central_Atlas_Tamazight_grammar\tCentral Atlas Tamazight grammar",
            "Chinese grammar\tChinese grammar",
            "Classical_Nahuatl_grammar\tClassical Nahuatl grammar",
            "Colognian_grammar\tColognian grammar",
            "Curonian_grammar\tCuronian grammar",
            "Czech_language\tCzech grammar",
            "Dalmatian_grammar\tDalmatian grammar",
            "Danish_grammar\tDanish grammar",
            "Gender_in_Dutch_grammar\tDutch grammar",
            "Eastern_Lombard_grammar\tEastern Lombard grammar",
            "Esperanto_grammar\tEsperanto grammar",
            "Estonian_grammar\tEstonian grammar",
            "Faroese_grammar\tFaroese grammar",
            "Finnish_grammar\tFinnish grammar",
            "French_grammar\tFrench grammar",
            "Georgian_grammar\tGeorgian grammar",
            "German_grammar\tGerman grammar",
            "Modern_Greek_grammar\tGreek grammar modern",
            "Gujarati_grammar\tGujarati grammar",
            "Hawaiian_grammar\tHawaiian grammar",
            "Hebrew_grammar\tHebrew grammar",
            "Hindi-Urdu_grammar\tHindi-Urdu grammar",
            "Hittite_grammar\tHittite grammar",
            "Hungarian_grammar\tHungarian grammar",
            "Icelandic_grammar\tIcelandic grammar",
            "Ilokano_grammar\tIlokano grammar",
            "Ilokano_verb\tIlokano verb",
            "Interlingua_grammar\tInterlingua grammar",
            "Inuit_grammar\tInuit grammar",
            "Irish_grammar\tIrish grammar",
            "Istro-Romanian_grammar\tIstro-Romanian grammar",
            "Italian_grammar\tItalian grammar",
            "Japanese_grammar\tJapanese grammar",
            "Kabyle_grammar\tKabyle grammar",
            "Kokborok_grammar\tKokborok grammar",
            "Komi_grammar\tKomi grammar",
            "User:SampleEditor/Konkani_grammar\tUser:SampleEditor/Konkani grammar",
            "Korean_grammar\tKorean grammar",
            "Kurdish_grammar\tKurdish grammar",
            "Latin_grammar\tLatin grammar",
            "Latvian_grammar\tLatvian grammar",
            "Laz_grammar\tLaz grammar",
            "Lithuanian_grammar\tLithuanian grammar",
            "Livonian_grammar\tLivonian grammar",
            "Lojban_grammar\tLojban grammar",
            "Macedonian_grammar\tMacedonian grammar",
            "Malayalam_grammar\tMalayalam grammar",
            "Marathi_grammar\tMarathi grammar",
            "Mingrelian_grammar\tMingrelian grammar",
            "Miskito_grammar\tMiskito grammar",
            "Modern_Greek_grammar\tModern Greek grammar",
            "Modern_Hebrew_grammar\tModern Hebrew grammar",
            "Modern_Standard_Tibetan_grammar\tModern Standard Tibetan grammar",
            "Nepali_grammar\tNepali grammar",
            "Ojibwe_grammar\tOjibwe grammar",
            "Old_Church_Slavonic_grammar\tOld Church Slavonic grammar",
            "Old_English_grammar\tOld English grammar",
            "Otomi_grammar\tOtomi grammar",
            "Pashto_grammar\tPashto grammar",
            "Persian_grammar\tPersian grammar",
            "Pipil_grammar\tPipil grammar",
            "Polish_grammar\tPolish grammar",
            "Portuguese_grammar\tPortuguese grammar",
            "Pular_grammar\tPular grammar",
            "Punjabi_grammar\tPunjabi grammar",
            "Romanian_grammar\tRomanian grammar",
            "Russian_grammar\tRussian grammar",
            "Sanskrit_grammar\tSanskrit grammar",
            "Scottish_Gaelic_grammar\tScottish Gaelic grammar",
            "Serbo-Croatian_grammar\tSerbo-Croatian grammar",
            "Slovene_grammar\tSlovene grammar",
            "Somali_grammar\tSomali grammar",
            "Sotho_grammar\tSotho grammar",
            "Spanish_grammar\tSpanish grammar",
            "Swedish_grammar\tSwedish grammar",
            "Tagalog_grammar\tTagalog grammar",
            "Tajik_grammar\tTajik grammar",
            "Tamil_grammar\tTamil grammar",
            "Telugu_grammar\tTelugu grammar",
            "Tigrinya_grammar\tTigrinya grammar",
            "Turkish_grammar\tTurkish grammar",
            "Udmurt_grammar\tUdmurt grammar",
            "Ugaritic_grammar\tUgaritic grammar",
            "Ukrainian_grammar\tUkrainian grammar",
            "Uyghur_grammar\tUyghur grammar",
            "Vedic_Sanskrit_grammar\tVedic Sanskrit grammar",
            "Venetian_grammar\tVenetian grammar",
            "Vietnamese_grammar\tVietnamese grammar",
            "Vietnamese_morphology\tVietnamese morphology",
            "Welsh_grammar\tWelsh grammar",
            "Yiddish_grammar\tYiddish grammar",
            "Zulu_grammar\tZulu grammar",
    };

    public static void setChanged(boolean changed) {
        DictionarySettings.changed = changed;
    }

    /**
     * Last string passed to setSearchQuery; it starts empty rather than null.
     */
    private static String searchQuery = "";
    public static void setFlag(boolean isFlag) {
        DictionarySettings.flag = isFlag;
    }

    public static void setLoaded(boolean loaded) {
        DictionarySettings.loaded = loaded;
    }

    public static List<String> getSupportedLanguages() {
        return supportedLanguages;
    }

    /**
     * Stores the reference as given, so a null query replaces the empty default.
     */
    public static void setSearchQuery(String query) {
        searchQuery = query;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * in isEnglishSupported.
     */
    public static void setSupportedLanguages(List<String> supportedLanguages) {
        DictionarySettings.supportedLanguages = supportedLanguages;
    }

    public static String getSecondLang() {
        return secondLang;
    }

    /**
     * True only when loaded is set and either stored language is English, compared without case,
     * or either stored name, upper-cased, appears in supportedLanguages.
     */
    public static boolean isEnglishSupported(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The four tests short-circuit from left to right, so supportedLanguages is used only when
        // neither preference equals english. Example: if firstLang was never saved, its fallback
        // english passes the first test, and the result is true as soon as loaded is set. If
        // firstLang is French and secondLang is missing, the last two tests look for FRENCH and
        // then SPANISH.
        return isLoaded() && (
                prefs.getString("firstLang", "english").toLowerCase(Locale.ENGLISH).equals("english") ||
                        prefs.getString("secondLang", "spanish").toLowerCase(Locale.ENGLISH).equals("english") ||
                        getSupportedLanguages().contains(prefs.getString("firstLang", "english").toUpperCase()) ||
                        getSupportedLanguages().contains(prefs.getString("secondLang", "spanish").toUpperCase())

        );
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Stores the from and to menu positions that MainStartMenu reports, as ints under
     * nLangFromMenuPos and nLangToMenuPos in the default preferences.
     */
    public static void saveLanguagePositions(Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("nLangFromMenuPos", MainStartMenu.getLangFromMenuPos());
            edit.putInt("nLangToMenuPos", MainStartMenu.getLangToMenuPos());
            // commit writes synchronously and returns a success flag, which is not checked here.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
