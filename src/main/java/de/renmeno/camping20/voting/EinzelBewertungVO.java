/*
 * Holds one user's rating in public fields and converts it to and from rating XML, for either the
 * Camperbewertung or the Stellplatz form, chosen by isCamping. readXML fills identity and summary
 * fields from the root attributes of a rating document. initWithDefinition copies the Wert of each
 * GenerischesElement into the score, comment, recommendation and stay-date fields by matching the
 * element ID. getDefinition does the reverse, writing those fields into a supplied definition
 * document, and generateXML builds a fresh document from a fixed template. The fields are the only
 * shared state, so setters or initWithDefinition must run before generateXML or getDefinition for
 * the output to carry user values.
 */
package de.renmeno.camping20.voting;

import android.util.Log;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Mutable value object. Every parsing method catches its own exceptions and logs them, so a caller
 * only sees a failure through fields left unchanged or through an empty or false result.
 */
public class EinzelBewertungVO implements Serializable{
	
	private static final long serialVersionUID = 7204753984899564016L;
	/**
	 * Average read by readXML from the Bewertung root attribute; the templates write a fixed 0
	 * into that attribute instead of this value.
	 */
	double Bewertung = 0;
	/**
	 * Count read from the Anzahl root attribute; it keeps its old value when Bewertung or Anzahl
	 * fails to parse.
	 */
	int AnzahlBewertungen = 0;
	public String Title = "Bewertung";
	/**
	 * ID through DatumAnzeige, plus Username, are filled only by readXML. DOM getAttribute returns
	 * an empty string for an absent attribute, so a missing attribute overwrites the field with an
	 * empty string.
	 */
	public String ID = "";
	public String ObjektID = "";
	public String ObjektName = "";
	public String Datum = "";
	public String DatumAnzeige ="";
	public String Username = "";
	public String Usertoken = "";
	/**
	 * Last text passed to setXML, after readXML has rewritten the two umlaut element names to
	 * their ASCII spelling.
	 */
	public String XML = "";
	/**
	 * Stay dates are stored and emitted as raw text; no date parsing or checking happens in this
	 * class.
	 */
	public String Anreise = "";
	public String Abreise = "";
	/**
	 * Selects the template in generateXML: true for the Camperbewertung form, false for the
	 * Stellplatz form.
	 */
	public boolean isCamping;
	
	/**
	 * Star scores for the seven AllgemeineBewertung slots, SortOrder 1 to 7. The Stellplatz
	 * template reuses the same fields by slot order under different labels, so ratingRezeption
	 * fills its first criterion, ratingBeratung its second, and so on; the field names follow the
	 * camping form only.
	 */
	public float ratingRezeption = 0;	
	public float ratingBeratung = 0;
	public float ratingFreundlichkeit = 0;
	public float ratingAnimation = 0;
	public float ratingOrganisation = 0;
	public float ratingPreisLeistung = 0;
	public float ratingGesamt = 0;
	/**
	 * Rounded mean of the seven scores, written only by generateXML through
	 * calculatRatingDurchschnitt.
	 */
	public int ratingDurchschnitt;
	public String Kommentar = "";
	/**
	 * Kept as text and copied into the FreigabeDesBenutzers root attribute; readXML and
	 * initWithDefinition overwrite it from that attribute.
	 */
	public String Freigabe = "false";
	/**
	 * Written as the Wert of the recommendation radiobuttonlist, whose two options have the values
	 * Ja and Nein.
	 */
	public String strWeiterempfehlen = "Nein";
	
	/**
	 * Created together with this object and fed the raw rating text by setXML.
	 */
	private BewertungDefinitionVO bdVO=new BewertungDefinitionVO();
	
	public double getBewertung() {
		return Bewertung;
	}
	
	public String getTitle() {
		return Title;
	}
	public void setBewertung(double bewertung) {
		Bewertung = bewertung;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
	
	public String getXML() {
		return XML;
	}

	/**
	 * The order matters: readXML parses the new text and rewrites the XML field, while bdVO
	 * receives the unmodified parameter and so still sees the umlaut element names.
	 */
	public void setXML(String xML) {
		XML = xML;
		readXML();
		this.bdVO.initWithXML(xML);
	}

	/**
	 * Parses XML and copies the root element's attributes into the identity fields. The two name
	 * rewrites happen before the try, so the stored XML changes even when parsing then fails.
	 */
	public void readXML()
	{
		this.XML = XML.replace("PersönlicheBewertung", "PersoenlicheBewertung");
		this.XML = XML.replace("PersönlicheInformation", "PersoenlicheInformation");
	    try {
	    	StringReader readerBw = new StringReader(this.XML);
	        InputSource isBw = new InputSource(readerBw);
	        isBw.setEncoding("UTF-8");
	        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	        Document xmlDocument = db.parse(isBw);
	        Element elementRoot = xmlDocument.getDocumentElement();
	        this.Username = elementRoot.getAttribute("BenutzerNickname");
	        this.ID = elementRoot.getAttribute("ID");
	        this.ObjektID = elementRoot.getAttribute("ObjektID");
	        this.ObjektName = elementRoot.getAttribute("Objektname");
	        this.Datum = elementRoot.getAttribute("Datum");
	        this.DatumAnzeige = elementRoot.getAttribute("DatumAnzeige");
	        this.Freigabe = elementRoot.getAttribute("FreigabeDesBenutzers");
	        // The numeric attributes come last and in this order: an absent or non-numeric
	        // Bewertung throws before Anzahl is read, leaving AnzahlBewertungen unchanged while
	        // the string fields above are already set. Example: Bewertung="4.5" and Anzahl="12"
	        // give 4.5 and 12.
	        this.Bewertung = Double.parseDouble(elementRoot.getAttribute("Bewertung"));
	        this.AnzahlBewertungen = Integer.parseInt(elementRoot.getAttribute("Anzahl"));
	        
	    }
	    catch (Exception e) {
	        // Parse and number failures both end here; the object keeps whatever was assigned
	        // before the failure.
	        Log.e("BewertungDefinition", "Exception");
	        e.printStackTrace(); 
	    }
	    
	}
	
	/**
	 * Builds a new rating document from the current fields. Unlike the output of getDefinition,
	 * the result starts with an XML declaration.
	 */
	public String generateXML()
	{
		// The average is recomputed on every call, so it matches the scores as they stood at the
		// last generation.
		calculatRatingDurchschnitt();
		if (this.isCamping) {
			return generateCampingXML();
		} else {
			return generateStellXML();	
		}
	}
	
	/**
	 * Sums the seven scores, divides as float by 7, then Math.round rounds to the nearest int with
	 * halves going up. Example: 5+4+4+3+5+4+5 = 30, 30/7 ≈ 4.29, which gives 4; scores summing to
	 * 31.5 give exactly 4.5, which gives 5.
	 */
	private void calculatRatingDurchschnitt()
	{
		this.ratingDurchschnitt = Math.round((this.ratingRezeption + this.ratingBeratung + this.ratingFreundlichkeit + this.ratingAnimation + this.ratingOrganisation + this.ratingPreisLeistung + this.ratingGesamt) / 7);
	}
	
	// Escapes free text so it can be embedded as XML element content
	private static String escapeXml(String text)
	{
		// "&" must be replaced first; otherwise the "&" of "&lt;" would be escaped again into
		// "&amp;lt;". Quotes are left alone, so the result is fit for element content only, not
		// for attribute values. A null text becomes the literal "null".
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Returns the Camperbewertung document. Definition attributes and element IDs are fixed; only
	 * Freigabe, ObjektID, the seven scores, Kommentar, strWeiterempfehlen, Anreise and Abreise
	 * come from fields.
	 */
	private String generateCampingXML()
	{
		// Scores are concatenated as floats, so a score of 4 appears as 4.0 in Wert. Only
		// Kommentar goes through escapeXml; the other values are inserted as they are, so they
		// must not contain markup characters, and Freigabe and ObjektID must also not contain a
		// double quote because they land in attributes. The element IDs match those mapped in
		// setBewertungsValue, so initWithDefinition assigns each Wert of such a document back to
		// the field it came from.
		String XMLCamping = 
		"<?xml version=\"1.0\" encoding=\"utf-16\"?>"
		+ "<AdacBws xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" RedakteursFreigabeErforderlich=\"false\" GeschlosseneBewertung=\"true\" FreigabeDesRedakteurs=\"0\" BenutzerId=\"0\" FreigabeDesBenutzers=\"" + this.Freigabe + "\" AdminUserId=\"\" LfdNr=\"0\" AnonymerUserErhaeltLoginAufforderung=\"false\" EingeloggterUserMussProfilHaben=\"false\" Content=\"Einzelbewertung\" Inaktiv=\"false\" Datum=\"2014-04-09T08:54:53.0640714+02:00\" Fachbereich=\"11\" BewertungsDefinitionId=\"24\" ID=\"0\" Untertitel=\"\" Titel=\"Camperbewertung\" Bewertung=\"0\" Anzahl=\"0\" Gruppe=\"15\" EMailRedakteur=\"\" ObjektID=\"" + this.ObjektID + "\" Thema=\"21\">"
		+ "<AllgemeineBewertung UntertitelDurchschnittsbewertung=\"\" Durchschnittswert=\"0\" TitelDurchschnittsbewertung=\"Durchnittscamperbewertung\" Titel=\"Allgemein\">"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"1\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte Bewerten Sie Rezeption Check-In/Check-Out.\" Beschreibung=\"\" Typ=\"stern\" ID=\"2cc1c92371394cd49dc2fb78ce074934\" Bezeichnung=\"Rezeption Check-In/Check-Out\" Name=\"Rezeption Check-In/Check-Out\"><Wert>" + this.ratingRezeption + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"false\" SortOrder=\"2\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie Touristische Information und Beratung.\" Beschreibung=\"\" Typ=\"stern\" ID=\"7a459ff9ae134c998b45870b2cbf3e7c\" Bezeichnung=\"Touristische Information und Beratung\" Name=\"Touristische Information und Beratung\"><Wert>" + this.ratingBeratung + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"3\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie Freundlichkeit/Hilfsbereitschaft.\" Beschreibung=\"\" Typ=\"stern\" ID=\"822d7dec006d47feb8d4e3c2d58a6f84\" Bezeichnung=\"Freundlichkeit/Hilfsbereitschaft\" Name=\"Freundlichkeit/Hilfsbereitschaft\"><Wert>" + this.ratingFreundlichkeit + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"false\" SortOrder=\"4\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"\" Beschreibung=\"Bitte bewerten Sie das Animationsprogramm ur, wenn Sie daran teilgenommen haben.\" Typ=\"stern\" ID=\"5c6505e4c03d47bc864b36e877a81a96\" Bezeichnung=\"Animationsprogramm\" Name=\"Animationsprogramm\"><Wert>" + this.ratingAnimation + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"5\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie Organisation und Management.\" Beschreibung=\"\" Typ=\"stern\" ID=\"3d7188c1b996438ab1b2ef6a94cb0856\" Bezeichnung=\"Organisation und Management\" Name=\"Organisation und Management\"><Wert>" + this.ratingOrganisation +  "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"6\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie das Preis-Leistungs-Verhältnis.\" Beschreibung=\"\" Typ=\"stern\" ID=\"15b32f2f161c4949a642a0d25bc9e207\" Bezeichnung=\"Preis-Leistungs-Verhältnis\" Name=\"Preis-Leistungs-Verhältnis\"><Wert>" + this.ratingPreisLeistung + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"7\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie Ihren Persönlicher Gesamteindruck.\" Beschreibung=\"\" Typ=\"stern\" ID=\"1ecbe5a289404071bfd63da9f3100025\" Bezeichnung=\"Persönlicher Gesamteindruck\" Name=\"Persönlicher Gesamteindruck\"><Wert>" + this.ratingGesamt + "</Wert><SubElements /></GenerischesElement>"
		+ "</AllgemeineBewertung>"
		+ "<PersönlicheBewertung Titel=\"Persönlicher Eindruck\">"
		+ "<GenerischesElement IsRequired=\"false\" SortOrder=\"1\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"\" Beschreibung=\"\" Typ=\"textarea\" ID=\"9ace0d930c5f4334b74b2ba99972ba72\" Bezeichnung=\"Kommentar\" Name=\"Kommentar\"><Wert>" + escapeXml(this.Kommentar) + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"2\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"\" Beschreibung=\"\" Typ=\"radiobuttonlist\" ID=\"319acdc8b1b54b25a0a56922213220c2\" Bezeichnung=\"Können Sie den Platz weiterempfehlen?\" Name=\"Können Sie den Platz weiterempfehlen?\"><Wert>" + this.strWeiterempfehlen + "</Wert><SubElements><SubElement Text=\"Ja\" Value=\"Ja\" SortOrder=\"4\" Selected=\"false\" /><SubElement Text=\"Nein\" Value=\"Nein\" SortOrder=\"5\" Selected=\"false\" /></SubElements></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"3\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte geben Sie hier das Datum Ihrer Anreise ein.\" Beschreibung=\"\" Typ=\"datum\" ID=\"4600c6ce81e9445c86bd8fe6a8410afb\" Bezeichnung=\"Aufenthalt von\" Name=\"Aufenthalt von\"><Wert>" + this.Anreise + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"4\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte geben Sie hier das Datum Ihrer Abreise ein.\" Beschreibung=\"\" Typ=\"datum\" ID=\"2fed39dcab4847d499efcfed0184d02c\" Bezeichnung=\"Aufenthalt bis\" Name=\"Aufenthalt bis\"><Wert>" + this.Abreise + "</Wert><SubElements /></GenerischesElement>"
		+ "</PersönlicheBewertung>"
		+ "<PersönlicheInformation />"
		+ "<Export><DemografischeDaten><Nutzerdaten Geburtsjahr=\"0\" PLZ=\"0\" Geschlecht=\"0\" AnzahlBeitraege=\"0\" /></DemografischeDaten></Export>"
		+ "<KommentarAdmin />"
		+ "</AdacBws>";
		
		return XMLCamping;
	}
	
	/**
	 * Same layout as generateCampingXML, but with the Stellplatz definition's attributes and
	 * element IDs. Its personal section uses the ASCII name PersoenlicheBewertung while
	 * PersönlicheInformation keeps the umlaut; the parsers rewrite both spellings, so either form
	 * parses to the same names.
	 */
	private String generateStellXML()
	{

		// The element IDs here are the Stellplatz IDs mapped in getBewertungForCriteria and
		// setBewertungsValue, each to the field in the same slot.
		String XMLStellplatz = 
		"<?xml version=\"1.0\" encoding=\"utf-16\"?>"
		+ "<AdacBws xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" RedakteursFreigabeErforderlich=\"false\" GeschlosseneBewertung=\"true\" FreigabeDesRedakteurs=\"0\" BenutzerId=\"0\" FreigabeDesBenutzers=\"" + this.Freigabe + "\" AdminUserId=\"\" LfdNr=\"0\" AnonymerUserErhaeltLoginAufforderung=\"true\" EingeloggterUserMussProfilHaben=\"true\" Content=\"Einzelbewertung\" Inaktiv=\"false\" Datum=\"2014-04-09T08:54:53.0640714+02:00\" Fachbereich=\"11\" BewertungsDefinitionId=\"76\" ID=\"0\" Untertitel=\"\" Titel=\"Stellplätze\" Bewertung=\"0\" Anzahl=\"0\" Gruppe=\"15\" EMailRedakteur=\"\" ObjektID=\"" + this.ObjektID + "\" Thema=\"24\">"
		+ "<AllgemeineBewertung UntertitelDurchschnittsbewertung=\"\" Durchschnittswert=\"0\" TitelDurchschnittsbewertung=\"Stellplätze\" Titel=\"Allgemein\">"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"1\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie Touristische Information und Beratung.\" Beschreibung=\"\" Typ=\"stern\" ID=\"24e13c7339a34e26ae0f925f53968ea2\" Bezeichnung=\"Touristische Information und Beratung\" Name=\"Touristische Information und Beratung\"><Wert>" + this.ratingRezeption + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"false\" SortOrder=\"2\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie Freundlichkeit/Hilfsbereitschaft.\" Beschreibung=\"\" Typ=\"stern\" ID=\"9eca40b0eb3247ec9f3eeffa1eff97a0\" Bezeichnung=\"Freundlichkeit/Hilfsbereitschaft\" Name=\"Freundlichkeit/Hilfsbereitschaft\"><Wert>" + this.ratingBeratung + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"3\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie Freizeitangebote vor Ort.\" Beschreibung=\"\" Typ=\"stern\" ID=\"565c022a8fd54688963e00f275b7586a\" Bezeichnung=\"Freizeitangebote vor Ort.\" Name=\"Freizeitangebote vor Ort.\"><Wert>" + this.ratingFreundlichkeit + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"false\" SortOrder=\"4\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"\" Beschreibung=\"Bitte bewerten Sie die Sanitärausstattung.\" Typ=\"stern\" ID=\"e51868d4f9784b539ef584aaccf50960\" Bezeichnung=\"Sanitärausstattung\" Name=\"Sanitärausstattung\"><Wert>" + this.ratingAnimation + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"5\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie Organisation und Management.\" Beschreibung=\"\" Typ=\"stern\" ID=\"006bc144bf6f419dbcfc26f41f8c3e29\" Bezeichnung=\"Organisation und Management\" Name=\"Organisation und Management\"><Wert>" + this.ratingOrganisation +  "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"6\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie das Preis-Leistungs-Verhältnis.\" Beschreibung=\"\" Typ=\"stern\" ID=\"5bc9d7dc0afd4e53b76465e4f2c258c6\" Bezeichnung=\"Preis-Leistungs-Verhältnis\" Name=\"Preis-Leistungs-Verhältnis\"><Wert>" + this.ratingPreisLeistung + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"7\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte bewerten Sie Ihren Persönlicher Gesamteindruck.\" Beschreibung=\"\" Typ=\"stern\" ID=\"00697988bbea4b608d0bc0437d9483d1\" Bezeichnung=\"Persönlicher Gesamteindruck\" Name=\"Persönlicher Gesamteindruck\"><Wert>" + this.ratingGesamt + "</Wert><SubElements /></GenerischesElement>"
		+ "</AllgemeineBewertung>"
		+ "<PersoenlicheBewertung Titel=\"Persönlicher Eindruck\">"
		+ "<GenerischesElement IsRequired=\"false\" SortOrder=\"1\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"\" Beschreibung=\"\" Typ=\"textarea\" ID=\"3e63d7611f6445a48a52ed23d6c02d1a\" Bezeichnung=\"Kommentar\" Name=\"Kommentar\"><Wert>" + escapeXml(this.Kommentar) + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"2\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"\" Beschreibung=\"\" Typ=\"radiobuttonlist\" ID=\"a160aad554514b3698125823b0541c52\" Bezeichnung=\"Können Sie den Platz weiterempfehlen?\" Name=\"Können Sie den Platz weiterempfehlen?\"><Wert>" + this.strWeiterempfehlen + "</Wert><SubElements><SubElement Text=\"Ja\" Value=\"Ja\" SortOrder=\"4\" Selected=\"false\" /><SubElement Text=\"Nein\" Value=\"Nein\" SortOrder=\"5\" Selected=\"false\" /></SubElements></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"3\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte geben Sie ein korrektes Anreisedatum ein.\" Beschreibung=\"\" Typ=\"datum\" ID=\"1e84b9979599403bad038844e27e252f\" Bezeichnung=\"Aufenthalt von \" Name=\"Aufenthalt von \"><Wert>" + this.Anreise + "</Wert><SubElements /></GenerischesElement>"
		+ "<GenerischesElement IsRequired=\"true\" SortOrder=\"4\" ValidationStatus=\"NOTVALIDATED\" ValidationMessage=\"Bitte geben Sie ein korrektes Abreisedatum ein.\" Beschreibung=\"\" Typ=\"datum\" ID=\"5309505a6f5249ac85b05aca8d086c33\" Bezeichnung=\"Aufenthalt bis\" Name=\"Aufenthalt bis\"><Wert>" + this.Abreise + "</Wert><SubElements /></GenerischesElement>"
		+ "</PersoenlicheBewertung>"
		+ "<PersönlicheInformation Titel=\"Persönliche Informationen\" />"
		+ "<Export><DemografischeDaten><Nutzerdaten Geburtsjahr=\"0\" PLZ=\"0\" Geschlecht=\"0\" AnzahlBeitraege=\"0\" /></DemografischeDaten></Export>"
		+ "<KommentarAdmin />"
		+ "</AdacBws>";
				
		return XMLStellplatz;
	}
	
	/**
	 * Returns the object initialized by setXML; before any setXML call it is a freshly constructed
	 * instance.
	 */
	public BewertungDefinitionVO getBdVO() {
		return bdVO;
	}

	public String getUsername() {
		return Username;
	}
	
	
	
	public String getStrWeiterempfehlen() {
		return strWeiterempfehlen;
	}

	public void setStrWeiterempfehlen(String strWeiterempfehlen) {
		this.strWeiterempfehlen = strWeiterempfehlen;
	}

	
	//Setter der Bewertungen
	public void setRatingRezeption(float ratingRezeption) {
		// The rating setters store values without range checks, and generateXML writes whatever is
		// stored.
		this.ratingRezeption = ratingRezeption;
	}


	public void setRatingBeratung(float ratingBeratung) {
		this.ratingBeratung = ratingBeratung;
	}


	public void setRatingFreundlichkeit(float ratingFreundlichkeit) {
		this.ratingFreundlichkeit = ratingFreundlichkeit;
	}


	public void setRatingAnimation(float ratingAnimation) {
		this.ratingAnimation = ratingAnimation;
	}


	public void setRatingOrganisation(float ratingOrganisation) {
		this.ratingOrganisation = ratingOrganisation;
	}


	public void setRatingPreisLeistung(float ratingPreisLeistung) {
		this.ratingPreisLeistung = ratingPreisLeistung;
	}


	public void setRatingGesamt(float ratingGesamt) {
		this.ratingGesamt = ratingGesamt;
	}


	public void setKommentar(String kommentar) {
		// Stored raw: generateXML escapes it, and getDefinition stores it as DOM text, which the
		// serializer escapes.
		Kommentar = kommentar;
	}


	public void setFreigabe(String freigabe) {
		Freigabe = freigabe;
	}


	public int getAnzahlBewertungen() {
		return AnzahlBewertungen;
	}


	public String getDatum() {
		return Datum;
	}
	
	/**
	 * Loads values from a definition document: Freigabe from the root attribute, then each
	 * GenerischesElement's Wert through setBewertungsValue, keyed by the element's ID. A field
	 * keeps its current value when its element is missing, has an empty Wert or has an unknown ID.
	 */
	public void initWithDefinition(String definition)
	{
		Log.i("Parse BewDef","Start:" + definition);
		// Both umlaut spellings are rewritten before parsing, so documents built from either
		// template yield the same element names.
		definition = definition.replace("PersönlicheBewertung", "PersoenlicheBewertung");
		definition = definition.replace("PersönlicheInformation", "PersoenlicheInformation");
		try {
        	StringReader readerDef = new StringReader(definition);
            InputSource isDef = new InputSource(readerDef);
            isDef.setEncoding("UTF-16");
            DocumentBuilder dbd = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document xmlDocDef = dbd.parse(isDef);
            
            Element elementDefinition = xmlDocDef.getDocumentElement();
            // An absent attribute gives an empty string, which replaces the default false.
            this.Freigabe = elementDefinition.getAttribute("FreigabeDesBenutzers");
            
            // getElementsByTagName searches all descendants, so elements under AllgemeineBewertung
            // and PersoenlicheBewertung are handled in one pass, in document order.
            NodeList listDef = elementDefinition.getElementsByTagName("GenerischesElement");
            if (listDef != null && listDef.getLength() >= 1) {                
            	for (int s = 0; s < listDef.getLength(); s++) 
            	{
                    Element gElement = (Element)listDef.item(s);
                    String id = gElement.getAttribute("ID");
                    // Takes the first Wert descendant, which in both templates is the element's
                    // own Wert, ahead of its SubElements. An element without Wert makes item(0)
                    // null; the resulting exception stops the loop and leaves later elements
                    // unread.
                    String value = gElement.getElementsByTagName("Wert").item(0).getTextContent();
                    // An empty Wert is skipped because Float.parseFloat would throw on it for a
                    // score ID and end the loop; a non-numeric score still throws and stops the
                    // remaining elements.
                    if (!value.equals("")) {
                    	setBewertungsValue(id, gElement.getElementsByTagName("Wert").item(0).getTextContent());
					}
            	}
            }
            
            
        }
        catch (Exception e) {
            Log.e("BewertungDefinition", "Exception");
            e.printStackTrace(); 
        }
		
		
	}
	
	/**
	 * Fills a supplied definition document with this object's values and returns it serialized.
	 * FreigabeDesBenutzers is set from Freigabe, and each GenerischesElement's Wert is replaced by
	 * getBewertungForCriteria, so elements with unmapped IDs get 0.
	 */
	public String getDefinition(String definition)
	{
		Log.i("Parse BewDef","Start:" + definition);
		// Same renaming as in initWithDefinition; it is undone after serialization below.
		definition = definition.replace("PersönlicheBewertung", "PersoenlicheBewertung");
		definition = definition.replace("PersönlicheInformation", "PersoenlicheInformation");
		// Stays empty when parsing fails, and then the method returns an empty string.
		String objektNeu = "";
		Document xmlDocDef;
		try {
        	StringReader readerDef = new StringReader(definition);
            InputSource isDef = new InputSource(readerDef);
            isDef.setEncoding("UTF-16");
            DocumentBuilder dbd = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            xmlDocDef = dbd.parse(isDef);
            
            Element elementDefinition = xmlDocDef.getDocumentElement();
            elementDefinition.setAttribute("FreigabeDesBenutzers", this.Freigabe);
            
            NodeList listDef = elementDefinition.getElementsByTagName("GenerischesElement");
            
            if (listDef != null && listDef.getLength() >= 1) {                
            	for (int s = 0; s < listDef.getLength(); s++) 
            	{
                    Element gElement = (Element)listDef.item(s);
                    String id = gElement.getAttribute("ID");
                    // setTextContent replaces every child of Wert with the new text. Example:
                    // ratingGesamt 4.7 on a score ID gives Wert 4, because getBewertungForCriteria
                    // truncates.
                    gElement.getElementsByTagName("Wert").item(0).setTextContent(getBewertungForCriteria(id));
                    Log.i("Generisches Element", "G-Element:" + gElement.getAttribute("ID"));
                    // getBewertungForCriteria has no side effects, so calling it again for the log
                    // returns the same text.
                    Log.i("Generisches Element", "G-Wert:" + getBewertungForCriteria(id));
            	}
            }
            // A transformer failure is handled inside getXMLFromDoc and arrives here as an empty
            // string.
            objektNeu = getXMLFromDoc(xmlDocDef);
        }
        catch (Exception e) {
            Log.e("BewertungDefinition", "Exception");
            e.printStackTrace(); 
        }
		
		Log.i("Parse BewDef","Ende");
		// Restores the umlaut element names in the serialized text. The result has no XML
		// declaration and is indented.
		definition = objektNeu.replace("PersoenlicheBewertung", "PersönlicheBewertung");
		definition = definition.replace("PersoenlicheInformation", "PersönlicheInformation");
		Log.i("Parse BewDef","ObjektNeu:"+ definition);
		return definition;
	}
	
	/**
	 * Serializes a DOM document through an identity Transformer into a string. Returns an empty
	 * string when the transformer cannot be created or the transformation fails.
	 */
	private String getXMLFromDoc(Document doc)
	{
		String returnString = "";
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Without the declaration the result begins directly with the root element; INDENT
			// lets the transformer add line breaks between elements.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			 
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			returnString = result.getWriter().toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return returnString; 
	}

	/**
	 * Maps an element ID to the text written into its Wert. The score IDs come in three groups and
	 * the text IDs in three groups, each group covering the same seven scores or four text fields.
	 * The first score group and first text group are the IDs in generateCampingXML, the third
	 * score group and second text group are those in generateStellXML, and the other groups appear
	 * in neither template.
	 */
	private String getBewertungForCriteria(String criteriaID)
	{
		// Hyphens are stripped, so an ID in hyphenated GUID form matches the plain hex keys.
		criteriaID = criteriaID.replace("-", "");
		if (criteriaID.equals("2cc1c92371394cd49dc2fb78ce074934")) {
			// Scores are cast to int, which truncates toward zero: 3.9 becomes 3, so fractions are
			// dropped when writing through this path.
			return  "" + (int)this.ratingRezeption; // int 
		} else if (criteriaID.equals("7a459ff9ae134c998b45870b2cbf3e7c")) {
			return  "" + (int)this.ratingBeratung; // int 
		} else if (criteriaID.equals("822d7dec006d47feb8d4e3c2d58a6f84")) {
			return  "" + (int)this.ratingFreundlichkeit; // int 
		} else if (criteriaID.equals("5c6505e4c03d47bc864b36e877a81a96")) {
			return  "" + (int)this.ratingAnimation; // int 
		} else if (criteriaID.equals("3d7188c1b996438ab1b2ef6a94cb0856")) {
			return  "" + (int)this.ratingOrganisation; // int 
		} else if (criteriaID.equals("15b32f2f161c4949a642a0d25bc9e207")) {
			return  "" + (int)this.ratingPreisLeistung; // int 
		} else if (criteriaID.equals("1ecbe5a289404071bfd63da9f3100025")) {
			return  "" + (int)this.ratingGesamt; // int 
		} else if (criteriaID.equals("25b374c8bc6645c5b1cbafd8761c20a6")) {
			// Second score group, used by neither template, mapped to the same seven fields in the
			// same order.
			return  "" + (int)this.ratingRezeption; // int 
		} else if (criteriaID.equals("3b6b9faaf19a421c83c09fc752561aba")) {
			return  "" + (int)this.ratingBeratung; // int 
		} else if (criteriaID.equals("8a1d84eda85d46bc857443d2d3d7934a")) {
			return  "" + (int)this.ratingFreundlichkeit; // int 
		} else if (criteriaID.equals("f8d3284520ed4f78a7f74ff16cde9645")) {
			return  "" + (int)this.ratingAnimation; // int 
		} else if (criteriaID.equals("0d2c19c43684497885142c72970ac1a9")) {
			return  "" + (int)this.ratingOrganisation; // int 
		} else if (criteriaID.equals("9db2ead54b8645948b374094589e8ed8")) {
			return  "" + (int)this.ratingPreisLeistung; // int 
		} else if (criteriaID.equals("b55809c09c144ee3b1411a6a8b7ec1f1")) {
			return  "" + (int)this.ratingGesamt; // int 
		} else if (criteriaID.equals("24e13c7339a34e26ae0f925f53968ea2")) {
			// Stellplatz score IDs; they map by slot order, so the first Stellplatz criterion
			// reads ratingRezeption.
			return  "" + (int)this.ratingRezeption; // int 
		} else if (criteriaID.equals("9eca40b0eb3247ec9f3eeffa1eff97a0")) {
			return  "" + (int)this.ratingBeratung; // int 
		} else if (criteriaID.equals("565c022a8fd54688963e00f275b7586a")) {
			return  "" + (int)this.ratingFreundlichkeit; // int 
		} else if (criteriaID.equals("e51868d4f9784b539ef584aaccf50960")) {
			return  "" + (int)this.ratingAnimation; // int 
		} else if (criteriaID.equals("006bc144bf6f419dbcfc26f41f8c3e29")) {
			return  "" + (int)this.ratingOrganisation; // int 
		} else if (criteriaID.equals("5bc9d7dc0afd4e53b76465e4f2c258c6")) {
			return  "" + (int)this.ratingPreisLeistung; // int 
		} else if (criteriaID.equals("00697988bbea4b608d0bc0437d9483d1")) {
			return  "" + (int)this.ratingGesamt; // int 
			
			
		} else if (criteriaID.equals("9ace0d930c5f4334b74b2ba99972ba72")) { // String kunde
			// Text fields are returned as stored; the DOM serializer escapes them when
			// getDefinition writes the document out.
			return  this.Kommentar; // String   
		} else if (criteriaID.equals("319acdc8b1b54b25a0a56922213220c2")) { // String
			return  this.strWeiterempfehlen; // String 	
		} else if (criteriaID.equals("4600c6ce81e9445c86bd8fe6a8410afb")) { // String
			return  this.Anreise; // String  
		} else if (criteriaID.equals("2fed39dcab4847d499efcfed0184d02c")) { // String 
			return  this.Abreise; // String  
		} else if (criteriaID.equals("3e63d7611f6445a48a52ed23d6c02d1a")) { // String kunde
			return  this.Kommentar; // String   
		} else if (criteriaID.equals("a160aad554514b3698125823b0541c52")) { // String
			return  this.strWeiterempfehlen; // String 	
		} else if (criteriaID.equals("1e84b9979599403bad038844e27e252f")) { // String
			return  this.Anreise; // String  
		} else if (criteriaID.equals("5309505a6f5249ac85b05aca8d086c33")) { // String 
			return  this.Abreise; // String  
			
			
		} else if (criteriaID.equals("756e41dc213d428c99a68188735c09b1")) { // String kunde
			// Third text group, used by neither template, mapped to the same four fields.
			return  this.Kommentar; // String   
		} else if (criteriaID.equals("994c899f3c4a4678afd3e6abd273f6ac")) { // String
			return  this.strWeiterempfehlen; // String 	
		} else if (criteriaID.equals("ef2d7336fae5483aaded28103ce844e3")) { // String
			return  this.Anreise; // String  
		} else if (criteriaID.equals("902a33c91afb463885debdf9d9503046")) { // String 
			return  this.Abreise; // String  
			
			
		} else if (criteriaID.equals("45a6eb887f2647a7bc6053372f16f284")) { // String
			// falsche ID
			return "0";
		} else {
			// Both the ID in the branch above and any unmatched ID yield 0, which getDefinition
			// writes even into non-score elements.
			return  "0"; // default 
		}
	}
	
	/**
	 * Reading counterpart of getBewertungForCriteria, with the same ID groups and the same hyphen
	 * stripping. Score IDs go through Float.parseFloat, which throws NumberFormatException on
	 * non-numeric text, and the exception propagates to the caller. Unknown IDs are ignored
	 * without error.
	 */
	private void setBewertungsValue(String criteriaID, String werte)
	{
		
		criteriaID = criteriaID.replace("-", "");
		
		if (criteriaID.equals("2cc1c92371394cd49dc2fb78ce074934")) {// Rezeption/Check-in/Check-out Camping
			// Accepts decimal text such as 4.0 or 4.5, so values written by generateXML read back
			// unchanged.
			this.ratingRezeption = Float.parseFloat(werte);
		} else if (criteriaID.equals("7a459ff9ae134c998b45870b2cbf3e7c")) { // Beratung, Camping
			this.ratingBeratung = Float.parseFloat(werte);
		} else if (criteriaID.equals("822d7dec006d47feb8d4e3c2d58a6f84")) { // Freundlichkeit Camping
			this.ratingFreundlichkeit = Float.parseFloat(werte);
		} else if (criteriaID.equals("5c6505e4c03d47bc864b36e877a81a96")) { // Animationsprogramm Camping
			this.ratingAnimation = Float.parseFloat(werte);
		} else if (criteriaID.equals("3d7188c1b996438ab1b2ef6a94cb0856")) { // Organisation/Management Camping
			this.ratingOrganisation = Float.parseFloat(werte);
		} else if (criteriaID.equals("15b32f2f161c4949a642a0d25bc9e207")) { // Preis/Leistungsverhaeltnis Camping
			this.ratingPreisLeistung = Float.parseFloat(werte);
		} else if (criteriaID.equals("1ecbe5a289404071bfd63da9f3100025")) { // Pers. Gesamteindruck Camping
			this.ratingGesamt = Float.parseFloat(werte);
		} else if (criteriaID.equals("25b374c8bc6645c5b1cbafd8761c20a6")) {
			this.ratingRezeption = Float.parseFloat(werte);
		} else if (criteriaID.equals("3b6b9faaf19a421c83c09fc752561aba")) {
			this.ratingBeratung = Float.parseFloat(werte);
		} else if (criteriaID.equals("8a1d84eda85d46bc857443d2d3d7934a")) {
			this.ratingFreundlichkeit = Float.parseFloat(werte);
		} else if (criteriaID.equals("f8d3284520ed4f78a7f74ff16cde9645")) {
			this.ratingAnimation = Float.parseFloat(werte);
		} else if (criteriaID.equals("0d2c19c43684497885142c72970ac1a9")) {
			this.ratingOrganisation = Float.parseFloat(werte);
		} else if (criteriaID.equals("9db2ead54b8645948b374094589e8ed8")) {
			this.ratingPreisLeistung = Float.parseFloat(werte);
		} else if (criteriaID.equals("b55809c09c144ee3b1411a6a8b7ec1f1")) {
			this.ratingGesamt = Float.parseFloat(werte);
		} else if (criteriaID.equals("24e13c7339a34e26ae0f925f53968ea2")) { // Touristische Information/Beratung Stellplatz
			this.ratingRezeption = Float.parseFloat(werte);
		} else if (criteriaID.equals("9eca40b0eb3247ec9f3eeffa1eff97a0")) { // Freundlichkeit Stellplatz
			this.ratingBeratung = Float.parseFloat(werte);
		} else if (criteriaID.equals("565c022a8fd54688963e00f275b7586a")) { // Freizeitangebote Stellplatz
			this.ratingFreundlichkeit = Float.parseFloat(werte);
		} else if (criteriaID.equals("e51868d4f9784b539ef584aaccf50960")) { // Sanitaerausstattung Stellplatz
			this.ratingAnimation = Float.parseFloat(werte);
		} else if (criteriaID.equals("006bc144bf6f419dbcfc26f41f8c3e29")) { // Organisation Stellplatz
			this.ratingOrganisation = Float.parseFloat(werte);
		} else if (criteriaID.equals("5bc9d7dc0afd4e53b76465e4f2c258c6")) { // Preis/Leistung Stellplatz
			this.ratingPreisLeistung = Float.parseFloat(werte);
		} else if (criteriaID.equals("00697988bbea4b608d0bc0437d9483d1")) { // Pers. Gesamteindruck Stellplatz
			this.ratingGesamt = Float.parseFloat(werte);
			
			
		} else if (criteriaID.equals("9ace0d930c5f4334b74b2ba99972ba72")) { // String kunde
			// Text fields take werte verbatim, surrounding whitespace included.
			this.Kommentar = werte; // String  
		} else if (criteriaID.equals("319acdc8b1b54b25a0a56922213220c2")) { // String empfehlung
			this.strWeiterempfehlen = werte; // String  	
		} else if (criteriaID.equals("4600c6ce81e9445c86bd8fe6a8410afb")) { // String von
			this.Anreise = werte; // String  
		} else if (criteriaID.equals("2fed39dcab4847d499efcfed0184d02c")) { // String bis
			this.Abreise = werte; // String  
			
			
		} else if (criteriaID.equals("3e63d7611f6445a48a52ed23d6c02d1a")) { // String kunde
			this.Kommentar = werte; // String  
		} else if (criteriaID.equals("a160aad554514b3698125823b0541c52")) { // String empfehlung
			this.strWeiterempfehlen = werte; // String  	
		} else if (criteriaID.equals("1e84b9979599403bad038844e27e252f")) { // String von
			this.Anreise = werte; // String  
		} else if (criteriaID.equals("5309505a6f5249ac85b05aca8d086c33")) { // String bis
			this.Abreise = werte; // String  
			
			
		} else if (criteriaID.equals("756e41dc213d428c99a68188735c09b1")) { // String kunde
			this.Kommentar = werte; // String  
		} else if (criteriaID.equals("994c899f3c4a4678afd3e6abd273f6ac")) { // String empfehlung
			this.strWeiterempfehlen = werte; // String  	
		} else if (criteriaID.equals("ef2d7336fae5483aaded28103ce844e3")) { // String von
			this.Anreise = werte; // String  
		} else if (criteriaID.equals("902a33c91afb463885debdf9d9503046")) { // String bis
			this.Abreise = werte; // String  
		}
	
	}
	
	/**
	 * Reports whether definition parses as XML and contains at least one GenerischesElement
	 * anywhere below the root. Any parse failure returns false instead of throwing, and unlike the
	 * other parsers it neither reads nor changes fields.
	 */
	public boolean isValidBewertungsDefinition(String definition) {
		Log.i("Parse BewDef","Start:" + definition);
		definition = definition.replace("PersönlicheBewertung", "PersoenlicheBewertung");
		definition = definition.replace("PersönlicheInformation", "PersoenlicheInformation");
		
		try {
        	StringReader readerDef = new StringReader(definition);
            InputSource isDef = new InputSource(readerDef);
            isDef.setEncoding("UTF-16");
            DocumentBuilder dbd = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document xmlDocDef = dbd.parse(isDef);
            
            Element elementDefinition = xmlDocDef.getDocumentElement();
            
            NodeList listDef = elementDefinition.getElementsByTagName("GenerischesElement");
            if (listDef != null && listDef.getLength() >= 1) {                
                // Only the count matters here; the elements' IDs and values are not checked.
                return true;
            } else {
                return false;
            }
            
           
        }
        catch (Exception e) {
            Log.e("BewertungDefinition", "Exception");
            return false;
        }

	}

}
