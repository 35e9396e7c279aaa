/*
 * Groups the app-wide constants in one interface: string keys and identifiers, timing and zoom
 * numbers, two small enums, two shared Joda-Time date formatters and three lookup tables. Every
 * field is implicitly public, static and final. Fields set from a literal are compile-time
 * constants, which the compiler copies into each class that uses them. APP_NAME, the formatters
 * and the tables are computed once, when the interface is first initialized. The tables are
 * mutable Hashtables, so a put or remove anywhere changes what every reader sees.
 */
package de.renmeno.camping20.helper;

import com.google.android.gms.maps.model.LatLng;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;

import java.util.Hashtable;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Declares no methods, so a class that implements it gains only these fields and nested enums,
 * reachable without the Constants prefix.
 */
public interface Constants {

	String TAG = "camping20";

	/**
	 * Not a compile-time constant: getString runs once, during interface initialization, so
	 * AdacApp.getContext() must already return a usable context the first time any non-literal
	 * field here is touched. The text is fixed from then on.
	 */
	String APP_NAME = AdacApp.getContext().getString(R.string.app_name);

	String DRIVE_NAME = "Camping Test";

	/**
	 * A compile-time constant, so classes that read it hold a copy of 9; after editing it,
	 * recompile every user, not just this file.
	 */
	int APK_VERSION_CODE = 9;

	/**
	 * Lookups by these keys match the exact text, including spaces and spelling. Renaming a Java
	 * field is harmless, but editing a string makes anything written under the old text
	 * unreachable through the new one.
	 */
	String PREFS = "prefs";
	String PREFS_DATA = "prefs data";
	String PREFS_DATA_SEND = "prefs data send";
	String PREFS_FIRST_START = "prefs first start";
	String PREFS_DRIVE = "prefs drive";
	String PREFS_DRIVE_ACCOUNT_NAME = "prefs drive account name";
	String PREFS_DRIVE_USE_DRIVE = "prefs drive use drive";
	String PREFS_DRIVE_USE_ASK = "prefs drive use ask";
	String PREFS_HELP = "prefs help";
	String PREFS_HELP_SHOW = "prefs help show";
	String PREFS_PUSH_REGISTERED = "prefs puch registered";
	String PREFS_PUSH_TOKEN = "prefs puch token";
	String PREFS_PUSHTOKEN_SEND = "prefs push token send";
	String PREFS_VERSION = "prefs version";
	String PREFS_VERSION_LAST = "prefs version last";

	String PREFS_ASK_LATER_VOTING = "prefs ask later voting";
	String PREFS_DAYS_BEWERTUNG = "prefs days bewertung";
	String PREFS_STARTS = "prefs starts";
	String PREFS_ONBOARDING = "prefs onboarding";
	String PREFS_ONBOARDING_SHOWN = "prefs onboarding shown";
	String PREFS_PLACES_SHOWN = "prefs places shown";
	String PREFS_VOTINGDIALOG_SHOWN = "prefs voting dialog shown";

	String PREFS_CAMPCARD_NAME = "prefs campcard name";
	String PREFS_RELOAD_LIST = "prefs reload list";
	String PREFS_RELOAD_FAVORITEN = "prefs reload favoriten";
	/**
	 * The two keys differ only by the trailing " new": PREFS_FAVORITEN holds "prefs favoriten new"
	 * and PREFS_FAVORITEN_OLD holds "prefs favoriten". Mixing them up reads the other entry.
	 */
	String PREFS_FAVORITEN = "prefs favoriten new";
	String PREFS_FAVORITEN_OLD = "prefs favoriten";
    String PREFS_PLATZART = "prefs platzart";
    String PREFS_PLATZART_CAMPING = "prefs platzart camping";
	String PREFS_FAVORITEN_SYNC_EMPTY = "prefs favoriten sync empty";
	String PREFS_DEVICEID = "prefs deviceid";
	String PREFS_SEARCHES = "prefs searches";
	String PREFS_SUCHE = "prefs suche";
	String PREFS_UMKREIS = "prefs umkreis";
	String PREFS_UMKREIS_LASTPOS_LAT = "prefs umkreis lastpos lat";
	String PREFS_UMKREIS_LASTPOS_LNG = "prefs umkreis lastpos lng";
	String PREFS_UMKREIS_LASTPOS_ZOOM = "prefs umkreis lastpos zoom";
	String PREFS_OFFLINE = "prefs offline";
	String PREFS_OFFLINE_LASTPOS_LAT = "prefs offline lastpos lat";
	String PREFS_OFFLINE_LASTPOS_LNG = "prefs offline lastpos lng";
	String PREFS_SUCHKRIT = "prefs suchkrit";
	String PREFS_SUCHKRIT_STELL = "prefs suchkritstell";
	String PREFS_SUCHKRIT_ZEIT_VON = "prefs suchkrit zeit von";
	String PREFS_SUCHKRIT_ZEIT_BIS = "prefs suchkrit zeit bis";
	/**
	 * Sentinel rather than a real value; compare it with ==. It is the smallest long, so
	 * subtracting even 1 from it wraps to Long.MAX_VALUE.
	 */
	long PREFS_SUCHKRIT_ZEIT_NONE = Long.MIN_VALUE;
	String PREFS_SUCHKRIT_PREIS_VON = "prefs suchkrit preis von";
	String PREFS_SUCHKRIT_PREIS_BIS = "prefs suchkrit preisy bis";
	String PREFS_SUCHKRIT_VERGLEICHSPREIS = "prefs suchkrit preisvergleich";
	/**
	 * Written as a float literal (0.0f), so it matches float-typed reads without a cast.
	 */
	float PREFS_SUCHKRIT_PROFIL_RATING_DEFAULT = 0.0f;
	String PREFS_SUCHKRIT_PROFIL_RATING = "prefs suchkrit profil rating";
	String PREFS_SUCHKRIT_PROFIL_RATING_STELL = "prefs suchkrit profil rating stell";
	String PREFS_SUCHKRIT_PROFIL_BEST = "prefs suchkrit profil best";
	String PREFS_SUCHKRIT_PROFIL_AUSSTATTUNG = "prefs suchkrit profil ausstattung";
	String PREFS_SUCHKRIT_PROFIL_COMFORT = "prefs suchkrit profil comfort";
	String PREFS_SUCHKRIT_PROFIL_SERVICE = "prefs suchkrit profil service";
	String PREFS_SUCHKRIT_PROFIL_ENTSORGUNG = "prefs suchkrit profil entsorgung";
	String PREFS_SUCHKRIT_PROFIL_TIPP = "prefs suchkrit profil tipp2015";
	String PREFS_SUCHKRIT_PROFIL_GELAENDE = "prefs suchkrit profil gel‰nde";
	String PREFS_SUCHKRIT_REISEZEIT = "prefs suchkrit reisezeit";
	String PREFS_SUCHKRIT_AUSSTATTUNG_UEBERNACHTUNG = "prefs suchkrit ausstattung uebernachtung";
	String PREFS_SUCHKRIT_AUSSTATTUNG_WICKELRAUM = "prefs suchkrit ausstattung wickelraum";
	String PREFS_SUCHKRIT_AUSSTATTUNG_DUSCHE = "prefs suchkrit ausstattung dusche";
	String PREFS_SUCHKRIT_AUSSTATTUNG_WC = "prefs suchkrit ausstattung wc";
	String PREFS_SUCHKRIT_AUSSTATTUNG_ABWASSER = "prefs suchkrit ausstattung abwasser";
	String PREFS_SUCHKRIT_AUSSTATTUNG_MIET = "prefs suchkrit ausstattung miet";
	String PREFS_SUCHKRIT_AUSSTATTUNG_STROMANSCHLUSS = "prefs suchkrit ausstattung stromanschluss";
	String PREFS_SUCHKRIT_AUSSTATTUNG_KINDERSPIELPLATZ = "prefs suchkrit ausstattung kinderspielplatz";
	String PREFS_SUCHKRIT_AUSSTATTUNG_HUNDE = "prefs suchkrit ausstattung hunde";
	String PREFS_SUCHKRIT_AUSSTATTUNG_HUNDENEU = "prefs suchkrit ausstattung hundeneu";
	String PREFS_SUCHKRIT_AUSSTATTUNG_HUNDENEU2 = "prefs suchkrit ausstattung hundeneu2";
	String PREFS_SUCHKRIT_AUSSTATTUNG_FKK = "prefs suchkrit ausstattung fkk";
	String PREFS_SUCHKRIT_AUSSTATTUNG_LADEN = "prefs suchkrit ausstattung laden";
	String PREFS_SUCHKRIT_AUSSTATTUNG_LADEN2 = "prefs suchkrit ausstattung laden2";
	String PREFS_SUCHKRIT_AUSSTATTUNG_GASTSTAETTE = "prefs suchkrit ausstattung gaststaette";
	String PREFS_SUCHKRIT_AUSSTATTUNG_GASTSTAETTE2 = "prefs suchkrit ausstattung gaststaette2";
	String PREFS_SUCHKRIT_AUSSTATTUNG_ABWASSERTANKS = "prefs suchkrit ausstattung abwassertanks";
	String PREFS_SUCHKRIT_AUSSTATTUNG_SANITAER = "prefs suchkrit ausstattung sanitaer";
	String PREFS_SUCHKRIT_AUSSTATTUNG_STRAND = "prefs suchkrit ausstattung strand";
	String PREFS_SUCHKRIT_AUSSTATTUNG_SCHWIMMBAD = "prefs suchkrit ausstattung schwimmbad";
	String PREFS_SUCHKRIT_AUSSTATTUNG_RUHIG = "prefs suchkrit ausstattung ruhig";
	String PREFS_SUCHKRIT_AUSSTATTUNG_SCHOEN = "prefs suchkrit ausstattung schoen";
	String PREFS_SUCHKRIT_AUSSTATTUNG_CARAVANS = "prefs suchkrit ausstattung caravans";
	String PREFS_SUCHKRIT_AUSSTATTUNG_AUTOBAHNNAH = "prefs suchkrit ausstattung autobahnnah";
	String PREFS_SUCHKRIT_AUSSTATTUNG_KINDERFREUNDLICH = "prefs suchkrit ausstattung kinderfreundlich";
	String PREFS_SUCHKRIT_AUSSTATTUNG_WLAN = "prefs suchkrit ausstattung wlan";
	String PREFS_SUCHKRIT_AUSSTATTUNG_SANIROLL = "prefs suchkrit ausstattung saniroll";
	String PREFS_SUCHKRIT_AUSSTATTUNG_SANIEING = "prefs suchkrit ausstattung sanieing";
	String PREFS_SUCHKRIT_AUSSTATTUNG_SERVICE = "prefs suchkrit ausstattung service";
	String PREFS_SUCHKRIT_AUSSTATTUNG_INDOORSPIELPLATZ = "prefs suchkrit ausstattung indoorspielplatz";
	String PREFS_SUCHKRIT_AUSSTATTUNG_STELL_SCHWIMMBAD = "prefs suchkrit ausstattung stell schwimmbad";
	String PREFS_SUCHKRIT_AUSSTATTUNG_BADEGEWAESSER = "prefs suchkrit ausstattung badegewaesser";
	String PREFS_SUCHKRIT_AUSSTATTUNG_DICKSCHIFFE = "prefs suchkrit ausstattung dickschiffe";
	String PREFS_SUCHKRIT_AUSSTATTUNG_WASSERSPIELPLATZ = "prefs suchkrit ausstattung wasserspielplatz";
	String PREFS_SUCHKRIT_AUSSTATTUNG_MIETBAD = "prefs suchkrit ausstattung mietbad";
	String PREFS_SUCHKRIT_AUSSTATTUNG_ABENTEUERSPIELPLATZ = "prefs suchkrit ausstattung abenteuerspielplatz";
	String PREFS_SUCHKRIT_CAMPCARD_CAMPING = "prefs suchkrit campcard camping";
	String PREFS_SUCHKRIT_CAMPCARD_MIETE = "prefs suchkrit campcard miete";
    String PREFS_SUCHKRIT_CAMPCARD_STELL = "prefs suchkrit campcard stell";

    /**
     * Although these constant names contain ZEIT, their texts do not; only the text matters for a
     * lookup.
     */
    String PREFS_SUCHKRIT_ZEIT_IGNORE_EMPTY = "prefs suchkrit ignore empty";
	String PREFS_SUCHKRIT_ZEIT_IGNORE_EMPTY_BEWERTUNG = "prefs suchkrit ignore empty bewertung";
	String PREFS_SUCHKRIT_ZEIT_IGNORE_EMPTY_BEWERTUNGC = "prefs suchkrit ignore empty bewertung c";
	String PREFS_SUCHKRIT_VERGLEICHSPREIS_IGNORE_EMPTY = "prefs suchkrit preisvergleich ignore empty";

	String PREFS_SUCHE_SHOW_FOTOPLAETZE = "prefs suche show fotoplaetze";
	String PREFS_SUCHE_USE_SUCHKRIT_HIST = "prefs suche use suchkrit hist";
	String PREFS_SUCHE_HIST_TEXT = "prefs suche hist text";
	String PREFS_SUCHE_HIST_LAND = "prefs suche hist land";
	String PREFS_SUCHE_HIST_ORT = "prefs suche hist ort";
	String PREFS_SUCHE_HIST_REGION = "prefs suche hist region";
	String PREFS_SUCHE_HIST_CURRENT = "prefs suche hist current";
	String PREFS_SUCHE_HIST_SELECTION = "prefs suche hist selection";
	String PREFS_SUCHE_HIST_POS = "prefs suche hist pos";
	String PREFS_SUCHE_WAS_UNIFIED = "prefs suche was unified";

	String PREFS_GEOFENCING = "prefs geofencing";

	/**
	 * The authority equals the package prefix used by the ACTION_ strings below. "com.google" is
	 * the Android account type of Google accounts.
	 */
	String DRIVE_SYNC_AUTHORITY = "de.renmeno.camping20";
	String DRIVE_SYNC_ACCOUNT_TYPE = "com.google";
	/**
	 * Both are long literals with no unit attached here; the debug value is one tenth of the
	 * normal one.
	 */
	long PREFS_SYNC_SETTING_FREQUENCY = 300L;
	long PREFS_SYNC_SETTING_FREQUENCY_DEBUG = 30L;

	float THUMBNAIL_ALPHA = .5f;
	
	/**
	 * Built from int factors: 1000·60·60·24·2 = 172,800,000, two days in milliseconds. The product
	 * stays below Integer.MAX_VALUE (2,147,483,647) only up to 24 days; 25 days would overflow to
	 * a negative number, so a longer span needs a long factor such as 1000L.
	 */
	int TIME_ASK_LATER_VOTING_DIALOG = 1000 * 60 * 60 * 24 * 2;
	/**
	 * 1000·60·60·8 = 28,800,000 milliseconds, eight hours, computed in int without overflow.
	 */
	int TIME_ON_PLACE_BEFORE_VOTING = 1000 * 60 * 60 * 8;

	long TEXT_SEARCH_DELAY = 750L;

    int LIST_ANIM_DURATION = 400;

    /**
     * Each enum's declaration order fixes ordinal() and the order of values(). Inserting a
     * constant in the middle shifts the ordinals of every constant after it.
     */
    enum SearchSelection {REGION, ORT, NAME, BILDER}
    enum Steps {SEARCH, SEARCH_RESULTS, LAENDER, REGIONEN, ORTE, PLAETZE}

    /**
     * Google Maps zoom levels: a higher value shows a smaller area, and each step of 1 doubles the
     * scale. So 14 shows an area 2^7 = 128 times narrower than 7.
     */
    float CAM_ZOOM_COUNTRY = 7f;
    float CAM_ZOOM_MEDIUM = 10f;
    float CAM_ZOOM_SINGLE = 14f;

    int NEUTRAL_YEAR = 2020;

	/**
	 * Field names shared by geofencing data; the same text must be used wherever such a value is
	 * written and read.
	 */
	String GEOFENCING_SUCHNUMMER = "suchnummer";
	String GEOFENCING_NAME = "name";
	String GEOFENCING_EVAID = "evaid";
	String GEOFENCING_TSTAMP = "tstamp";
	String GEOFENCING_OBSERVED = "observed";
	/**
	 * 5·60·1000 = 300,000, in int arithmetic.
	 */
	int GEOFENCING_INTERVAL = 5 * 60 * 1000;	// 5 Minuten

    String TABLE_CAMPING = "camping";
    String TABLE_STELL = "stell";

	/**
	 * Case-sensitive camelCase names, unlike the space-separated PREFS_ texts; they must match the
	 * receiving side character for character.
	 */
	String PARAM_TIPP = "tipp";
	String PARAM_SCHOENELAGE = "schoeneLage";
	String PARAM_NACHTSRUHE = "nachtsRuhe";
	String PARAM_CAMPCARDCAMPING = "campcardCamping";
	String PARAM_CARAVANS = "caravansErlaubt";
	String PARAM_STELLPLATZAUSSEN = "stellplatzAussen";
	String PARAM_AUTOBAHNNAH = "autobahnnah";
	String PARAM_HUNDEERLAUBT = "hundeErlaubt";
	String PARAM_HUNDEVERBOTEN = "hundeVerboten";
	/**
	 * Both the identifier and the value contain a non-ASCII letter. The source must be compiled
	 * with its real encoding, or the literal changes silently and no longer matches.
	 */
	String PARAM_MIETUNTERKÜNFTE = "mietunterkünfte";
	String PARAM_CAMPCARDMIET = "campcardMiet";
	String PARAM_ABWASSER = "abwassertank";
	String PARAM_KOMBIANSCHLUSS = "kombiAnschluss";
	String PARAM_WLAN = "wlan";
	String PARAM_ROLLSTUHL = "rollstuhlSanitaer";		
	String PARAM_WC = "wc";
	String PARAM_DUSCHE = "dusche";
	String PARAM_SANIEINGESCHRAENKT = "saniEingeschr";
	String PARAM_MIETBAD = "mietbad";	
	String PARAM_STROMCEE = "stromCEE";
	String PARAM_KINDERFREUNDLICH = "kinderfreundlich";
	String PARAM_SCHWIMMBAD = "schwimmbad";
	String PARAM_WICKELRAUM = "babywickelraum";
	String PARAM_REISEZEIT = "reisezeitAktiviert";
	String PARAM_REISEZEITSTART = "reisezeitStart";
	String PARAM_REISEZEITENDE = "reisezeitEnde";
	String PARAM_ZEITPFLICHT = "oeffnungszeitPflicht";
	String PARAM_PREISMIN = "preisMin";
	String PARAM_PREISMAX = "preisMax";
	String PARAM_PREISOHNE = "preisOhne";	
	String PARAM_PREIS = "preis";
	String PARAM_SANITAERPROFIL = "sanitaerProfil";
	String PARAM_SUPERPLATZ = "superplatz";
	String PARAM_SANITAERANLAGEN = "sanitaeranlagen";
	String PARAM_FKK = "fkk";	
	String PARAM_GASTSTAETTE = "gaststaette";
	String PARAM_LEBENSMITTEL = "lebensmittel";
	String PARAM_SERVICESTATION = "servicestation";
	String PARAM_STRAND = "strand";
	String PARAM_DICKSCHIFF = "dickschiffGeeignet";
	String PARAM_SPIELPLATZABENTEUER = "spielplatzAbenteuer";
	String PARAM_SPIELPLATZINDOOR = "spielplatzIndoor";
	String PARAM_SPIELPLATZWASSER = "spielplatzWasser";
	String PARAM_SPIELPLATZ = "spielplatz";

    /**
     * Event names made of lower-case words joined by underscores, except "Appstart"; each must be
     * kept exactly as written.
     */
    String FB_APPSTART = "Appstart";
    String FB_VIEW_FAVORITES = "view_favorites";
    String FB_VIEW_HELP = "view_help";
    String FB_VIEW_CAMPCARD = "view_campcard";
    String FB_SELECT_CONTENT = "select_content";
    String FB_SELECT_COUNTRY = "select_country";
    String FB_SELECT_MAP_PIN = "select_map_pin";
    String FB_SEARCH = "search";
    String FB_LOCATE = "locate";
	String FB_ACTIVATE_SEARCHCRITERIA_CAMPING = "activate_search_criteria_campingplatz";
	String FB_ACTIVATE_SEARCHCRITERIA_STELLPLATZ = "activate_search_criteria_stellplatz";
	String FB_ACTIVATE_CAMPCARD = "activate_campcard";
	String FB_DETAIL_ACTION_NAVIGATION = "detail_action_navigation";
	String FB_DETAIL_ACTION_PHONE = "detail_action_phone";
	String FB_DETAIL_ACTION_MAIL = "detail_action_mail";
	String FB_DETAIL_ACTION_WEB = "detail_action_web";
	String FB_DETAIL_ACTION_360 = "detail_action_360";
	String FB_DETAIL_ACTION_MAP = "detail_action_map";
	String FB_DETAIL_ACTION_NEARBY = "detail_action_nearby";
	String FB_DETAIL_ACTION_FAVORITE = "detail_action_favorite";

	/**
	 * The ADJUST_EVENT_ values mix readable hyphenated names with short opaque tokens. No token
	 * can be derived from its constant name, so each must be copied exactly.
	 */
	String ADJUST_EVENT_BEWERTUNG_BEWERTEN = "start-review_geofencing-location";
	String ADJUST_EVENT_BEWERTUNG_ASK_LATER = "activate_ask-later-geofencing";
	String ADJUST_EVENT_BEWERTUNG_ANDERER_PLATZ = "oprn-map-review_different-from-geofencing";
	String ADJUST_EVENT_BEWERTUNG_DONT_ASK = "activate_do-not-ask-again_geofencing";
	String ADJUST_EVENT_SUCHE_PREIS_CAMPING = "a27jp3";
	String ADJUST_EVENT_SUCHE_REISEZEIT_CAMPING = "rmzppd";
	String ADJUST_EVENT_SUCHE_REISEZEIT_STELL = "19nqym";
	String ADJUST_EVENT_SUCHE_RATING_CAMPING = "6119lc";
	String ADJUST_EVENT_VOTING_VOTE_CAMPING = "send-review_campingplatz";
	String ADJUST_EVENT_SUCHE_RATING_STELL = "vgdi79";
	String ADJUST_EVENT_VOTING_VOTE_STELL = "send-review_stellplatz";
	String ADJUST_EVENT_NAVI_STELL = "pkb70k";
	String ADJUST_EVENT_NAVI_CAMPING = "ntmrol";
	String ADJUST_EVENT_PANORAMA = "wtj1yf";
	String ADJUST_EVENT_CLICK_CAMPING_WEB = "3wvfiy";
	String ADJUST_EVENT_CLICK_STELL_WEB = "58u8ko";
	String ADJUST_EVENT_CLICK_VIDEO = "b77x1u";
	String ADJUST_EVENT_WOMO_SHOWN = "bsourx";
	String ADJUST_EVENT_WOMO_CLICKED = "jhnapw";
	String ADJUST_EVENT_CAMPCARD_NAME_ENTERED = "s4onw2";
	String ADJUST_EVENT_DISABLED = "disable_toggle_data-protection";

	String CHANGE_CAM = "extra change cam";

	/**
	 * Each key must be the same text where a value is put and where it is read back. Using these
	 * constants on both sides keeps them in step.
	 */
	String EXTRA_MAP_TITLE = "extra map title";
	String EXTRA_MAP_SNIPPET = "extra map snippet";
	String EXTRA_MAP_FAVORIT = "extra map favorit";
	String EXTRA_CURRENT_IMG = "current img";
	String EXTRA_IMG_COUNT = "img count";

	String EXTRA_NOTICE_TITLE = "extra notice title";
	String EXTRA_ADDRESS = "extra share address";
	String EXTRA_PHONE = "extra share phone";
	String EXTRA_EMAIL = "extra share email";
	String EXTRA_DEEPLINK = "extra share deeplink";
	String EXTRA_NAME = "extra share name";

	String EXTRA_POS_LAT = "extra pos lat";
	String EXTRA_POS_LNG = "extra pos lng";
	String EXTRA_ID = "extra id";
	String EXTRA_EVA_ID = "extra evaid";

	String EXTRA_SUCHNUMMER = "extra suchnummer";

	/**
	 * A full intent action string, unlike the NAV_URI_ values after it.
	 */
	String NAV_NAVIGON_PUBLIC_INTENT_ACTION = "android.intent.action.navigon.START_PUBLIC";
	/**
	 * Dotted identifiers in the form of Android package names, compared as exact text.
	 */
	String NAV_URI_NAVIGON_NAVIGATOR_ = "com.navigon.navigator_";
	String NAV_URI_GOOGLE = "com.google.android.apps.maps";
	String NAV_URI_GPSTRACKER = "com.jvstudios.gpstracker";
	String NAV_URI_TOM_TOM = "com.tomtom.gplay.navapp";
	String NAV_URI_WISEPILOT = "org.microemu.android.se.appello.lp.Lightpilot";
	String NAV_URI_WISEPILOT_XPERIA = "org.microemu.android.se.appello.lp.WisepilotSE";
	String NAV_URI_VNAVI = "de.mapandroute.android.vnavi";
	String NAV_URI_KARTA = "com.kartatech.karta.gps";
	String NAV_URI_COPILOT = "com.alk.copilot.mapviewer";
	String NAV_URI_OFFLINEMAPS = "com.navigation.offlinemaps.gps";
	String NAV_URI_MICHELIN = "com.viamichelin.android.viamichelinmobile";
	String NAV_URI_SYGIC = "com.sygic.aura";
	String NAV_URI_SYGIC_TRUCK = "com.sygic.truck";
	String NAV_URI_SYGIC_AUTO = "com.sygic.incar";
	String NAV_URI_FALK = "de.falk.maps";
	String NAV_URI_GPSNAVI = "cz.aponia.bor3";
	String NAV_URI_GINIUS = "hr.mireo.dp";
	String NAV_URI_SKOBBLER = "com.skobbler.forevermapng";
	String NAV_URI_MAPSME = "com.mapswithme.maps.pro";
	String NAV_URI_NDRIVE = "com.ndrive.android";
	String NAV_URI_NOKIA_HERE = "com.here.app.maps";
	String NAV_URI_WAZE = "com.waze";
	String NAV_URI_MAGIC = "com.generalmagic.magicearth";
	String NAV_URI_MAPFACTOR = "com.mapfactor.navigator";

	/**
	 * A sentinel text wrapped in underscores; it never equals any of the German country names in
	 * ALL_PLACES.
	 */
	String ALL = "_all_";

	/**
	 * Tag texts. Lookups by tag compare the whole string, so every FRAGMENT_ value must stay
	 * distinct.
	 */
	String FRAGMENT_MAPS = "fragment maps";
	String FRAGMENT_START = "fragment start";
	String FRAGMENT_CAMPINGPLATZ = "fragment campingplatz";
	String FRAGMENT_STELLPLATZ = "fragment stellplatz";
	String FRAGMENT_NOTICE = "fragment notice";
	String FRAGMENT_HILFE = "fragment hilfe";
	String FRAGMENT_CAMPCARD = "fragment campcard";
	String FRAGMENT_IMPRESSUM = "fragment impressum";

	/**
	 * Prefixed with the app's package name so the action strings stay separate from other apps'
	 * actions.
	 */
	String ACTION_INFO_TAPPED = "de.renmeno.camping20.infoWindowTapped";
	String ACTION_PLACES_AROUND_LOCATION = "de.renmeno.camping20.placesAroundLocation";
	String ACTION_PLACES_WITH_PICTURES = "de.renmeno.camping20.showPlacesWithPictures";
	String ACTION_PLACETYPE_CHANGED = "de.renmeno.camping20.placeTypeChanged";

	/**
	 * In Joda-Time, 'Y' is year-of-era, not week-year. It prints the calendar year for AD dates.
	 * Copying this pattern into java.time or SimpleDateFormat unchanged would switch to week-based
	 * years.
	 */
	DateTimeFormatter DF_DISPLAY = DateTimeFormat
			.forPattern("dd.MM.YYYY");
	/**
	 * Year, month and day each have a fixed width and run from largest to smallest unit, so for
	 * four-digit years these texts sort alphabetically in date order. Single-digit days and months
	 * are zero-padded, e.g. 5 becomes 05.
	 */
	DateTimeFormatter DF_STORE = DateTimeFormat
			.forPattern("YYYY-MM-dd");

	/**
	 * An anonymous Hashtable subclass filled by its instance initializer with 40 German country
	 * names, each mapped to a rough centre point. Hashtable throws NullPointerException on a null
	 * key or value, and its iteration order is not the order of the puts below.
	 */
	Hashtable<String, LatLng> ALL_PLACES = new Hashtable<String, LatLng>() {
		// Hashtable is Serializable; a fixed UID keeps the serialized form's version stable when
		// this class is recompiled.
		private static final long serialVersionUID = 5506308808619972576L;

		{
			// Coordinates are decimal degrees, latitude first. A negative longitude lies west of
			// Greenwich, as in Irland (53, -8).
			put("Albanien", new LatLng(41, 20));
			put("Andorra", new LatLng(42.5, 1.6));
			put("Belgien", new LatLng(50.8, 4.2));
			put("Bosnien und Herzegowina", new LatLng(44, 18));
			put("Bulgarien", new LatLng(43, 25));
			put("Deutschland", new LatLng(51, 10));
			// Keys are German names with umlauts and must be looked up with the same spelling. For
			// example, "Daenemark" finds nothing and get returns null.
			put("Dänemark", new LatLng(56, 10.5));
			put("Estland", new LatLng(59, 26));
			put("Finnland", new LatLng(64, 26));
			put("Frankreich", new LatLng(46, 2));
			put("Griechenland", new LatLng(39, 23));
			put("Vereinigtes Königreich", new LatLng(54, 0));
			put("Färöer Inseln", new LatLng(62.01, -6.76));
			put("Irland", new LatLng(53, -8));
			put("Italien", new LatLng(42.8333, 12.8333));
			put("Kroatien", new LatLng(45.166667, 15.5));
			put("Lettland", new LatLng(57, 25));
			put("Liechtenstein", new LatLng(47.266667, 9.533333));
			put("Litauen", new LatLng(55, 24));
			put("Luxemburg", new LatLng(49.75, 6.166667));
			put("Malta", new LatLng(35.83333, 14.583333));
			put("Mazedonien", new LatLng(41.833333, 22));
			put("Montenegro", new LatLng(42.5, 19.3));
			put("Niederlande", new LatLng(52.5, 5.75));
			put("Norwegen", new LatLng(62, 10));
			put("Polen", new LatLng(52, 20));
			put("Portugal", new LatLng(39.5, -8));
			put("Rumänien", new LatLng(46, 25));
			put("Russland", new LatLng(55.9, 37.5));
			put("Schweden", new LatLng(62, 15));
			put("Schweiz", new LatLng(47, 8));
			put("Serbien", new LatLng(44, 21));
			put("Slowakei", new LatLng(48.666667, 19.5));
			put("Slowenien", new LatLng(46.116667, 14.816667));
			put("Spanien", new LatLng(40, -2));
			put("Tschechien", new LatLng(49.75, 15.5));
			put("Türkei", new LatLng(39, 35));
			put("Ungarn", new LatLng(47, 20));
			put("Österreich", new LatLng(47.3333, 13.3333));
			put("San Marino", new LatLng(43.766667, 12.416667));
		}
	};

	/**
	 * Maps feature keys to single-character strings. Values need not be unique: several keys share
	 * one. A key that is not listed returns null; for example "boden_3" is absent, since only
	 * boden_0, _1, _2, _4 and _8 are put.
	 */
	Hashtable<String, String> PICTMAP_CAMPING = new Hashtable<String, String>() {
		private static final long serialVersionUID = 1597508308497934870L;

		{
			put("ruhe", "ƒ");
			put("ruhe_immer", "s");
			put("lage", "‚");
			put("lage_ausserordentlich", "r");
			// hunde_1 and hunde_2 map to the same string, so the lookup cannot tell those two
			// apart.
			put("hunde_0", "›");
			put("hunde_1", "™");
			put("hunde_2", "™");
			put("hunde_3", "š");
			put("boden_0", "v");
			put("boden_8", "v");
			put("boden_4", "x");
			put("boden_2", "u");
			put("boden_1", "y");
			put("bepflanzung_0", "|");
			put("bepflanzung_1", "z");
			put("bepflanzung_2", "{");
			put("bepflanzung_3", "|");
			put("bepflanzung_4", "}");
			put("strand", "t");
			// This key is put again further down with the same value. Hashtable keeps one value
			// per key and the later put wins, so both lines must be changed together.
			put("aufenthaltsraum", "\\");
			put("mobilheime", "Q");
			put("bungalows", "R");
			put("huetten", "S");
			put("caravans", "d");
			put("zelte", "e");
			put("wohnungen", "f");
			put("kochgelegenheit", "¥");
			put("standplaetze", "¢");
			put("separater_pkw", "´");
			put("ausserhalb", "õ");
			put("tv_anschluesse", "ý");
			put("internet_kabel", "þ");
			put("wlan_0", "Z");
			put("wlan_1", "[");
			put("wlan_2", "Z");
			put("wlan_3", "Y");
			put("cee_strom", "É");
			put("steckdosen", "È");
			put("gas", "Ê");
			put("sanitaereinheit", "(");
			put("wasser", "Ë");
			put("internetecke", "ü");
			put("golf", "ô");
			put("waschbecken", "¸");
			put("duschen", "º");
			put("waschkabinen", "·");
			put("mietkabinen", "÷");
			put("kinder", "Ö");
			put("babys", "×");
			put("rollstuhl_0", "¼");
			put("rollstuhl_1", "ñ");
			put("kassettentoil", "ù");
			put("wohnmobile_service", "ö");
			put("wc", "½");
			put("oeffentlichetoilette", "œ");
			put("waschmaschine", "ø");
			put("trockner", "Ã");
			put("spuelmaschine", "^");
			put("geschirr", "Á");
			put("waesche", "Ã");
			put("wohnmobile", "K");
			put("kinder_u6", "A");
			put("kinder_u12", "B");
			put("zeltcamper", "C");
			put("service_nesais", "E");
			put("reitsportler", "D");
			put("angebote_kur", "g");
			put("wellness", "o");
			put("angler", "I");
			put("kajakfahrer", "D");
			put("bootssport", "G");
			put("naturisten", "p");
			put("ueberwinterer", "J");
			put("wintersport", "q");
			put("umwelt", "¡");
			put("kiosk", "*");
			put("broetchen", "x");
			put("lebensmittel", "Å");
			put("supermarkt", "\"");
			put("imbiss", "Æ");
			put("gaststaette", "Ç");
			put("campingartikel", "#");
			put("spielplatz", "Î");
			put("wasserspielplatz", "Ï");
			put("fahrradverleih", "æ");
			put("sportfeld", "å");
			put("beachvolleyball", "ÿ");
			put("tennisplatz", "â");
			// tennisplatz and tennishalle share a value, as do trockner and waesche below.
			put("tennishalle", "â");
			put("bogenschiessen", "—");
			put("minigolf", "ó");
			put("boule", "H");
			put("golfplatz", "ú");
			put("reitstall", "Š");
			put("reitkurse", "‘");
			put("ponyreiten", "˜");
			put("kur", "û");
			put("sauna", "»");
			put("dampfbad", "’");
			put("solarium", "µ");
			put("fitnessraum", "“");
			put("beauty", "œ");
			put("unterhaltung", "¿");
			put("unterhaltung_kinder", "ì");
			put("sport", "ï");
			put("gewaesser", "Õ");
			put("freibad", "Ñ");
			put("freibad_beheizt", "Ò");
			put("hallenbad", "Ó");
			put("wasserrutsche", "Ø");
			put("whirlpool", "Œ");
			put("planschbecken", "¶");
			put("bootsverleih", "Û");
			put("bootsslip", "Ü");
			put("bootskran", "Ý");
			put("bootssteg", "Þ");
			put("segelkurse", "à");
			put("surfingkurse", "á");
			put("tauchkurse", "”");
			put("aufenthaltsraum", "\\");	// Aufenthaltsraum/-zelt
			put("diskothek", "ç");
			put("skitrockenraum", "]");
			put("skilift", "+");
			put("loipe", ".");
			put("skibus", ";");
			put("abwasser", "À");
			put("entsorgungfaekal", "¡");
			put("gasflaschen", "!");
			put("grillstelle", "Ø");
			put("outdoorfitness", "í");
		}
	};

	/**
	 * The same scheme for the second table, whose key set partly overlaps the first. Some shared
	 * keys, such as "gasflaschen" and "umwelt", map to different strings here, so the result
	 * depends on which table is consulted.
	 */
	Hashtable<String, String> PICTMAP_STELL = new Hashtable<String, String>() {
		// Fixed UID for the same reason as in ALL_PLACES.
		private static final long serialVersionUID = 1248308898457934870L;

		{
			put("untergrund_0", "M");
			put("untergrund_1", "K");
			put("untergrund_2", "L");
			// stellplatzart_0 through stellplatzart_13 form a gap-free run of 14 keys;
			// "stellplatzart_14" returns null.
			put("stellplatzart_0", "Ý");
			put("stellplatzart_1", "ê");
			put("stellplatzart_2", "æ");
			put("stellplatzart_3", "ã");
			put("stellplatzart_4", "Ü");
			put("stellplatzart_5", "ë");
			put("stellplatzart_6", "ä");
			put("stellplatzart_7", "ç");
			put("stellplatzart_8", "à");
			put("stellplatzart_9", "Þ");
			put("stellplatzart_10", "å");
			put("stellplatzart_11", "â");
			put("stellplatzart_12", "ß");
			put("stellplatzart_13", "ì");
			put("caravan", "¦");
			put("aufenthalt_dauer", "¿");
			put("wohnmobil", "¶");
			put("reservierung", "…");
			put("geschlossen", "”");
			put("bewacht", "–");
			put("beleuchtung", "v");
			put("wlan", "Z");
			put("wlan90", "Y");
			put("wlanR", "[");
			put("frischwasser", "r");
			put("abwassertanks", "Ì");
			put("faekalientanks", "÷");
			put("dickschiff", "¾");
			put("rollstuhlgerecht", "è");
			// aufenthaltsart_0 and aufenthaltsart_1 map to the same string.
			put("aufenthaltsart_0", "a");
			put("aufenthaltsart_1", "a");
			put("aufenthaltsart_2", "c");
			put("aufenthaltsart_3", "b");
			put("freibad", "Ñ");
			put("hallenbad", "Ó");
			put("erlebnisbad", "Ô");
			put("gewaesser", "Õ");
			put("strandgewaesser", "Õ");
			put("hist_altstadt", "§");
			put("internetecke", "ü");
			put("ebike", "Ä");
			put("angler", "I");
			put("broetchen", "x");
			put("gasflaschen", "1");
			put("supermarkt", "\"");
			put("grillstelle", "Ø");
			put("umwelt", "˜");
		}
	};

}
