/*
 * Holds one rating item read from a GenerischesElement: its attributes as strings, the text of its
 * first Wert descendant, and a display label. generateElement copies the attributes, and a missing
 * attribute comes back from the DOM as an empty string. getBezeichnung replaces the stored label
 * with a fixed German text when the ID matches a known criterion id; otherwise it keeps the value
 * from the XML. setWert lets a numeric rating replace the parsed value afterwards.
 */
package de.renmeno.camping20.voting;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BewertungElementVO implements Serializable {
	private static final long serialVersionUID = 5361159903450930296L;
	
	/**
	 * Every field starts as an empty string, so the getters return "" rather than null before
	 * generateElement runs.
	 */
	private String IsRequired = "";
	private String SortOrder = "";
	private String ValidationStatus = "";
	private String ValidationMessage = "";
	private String Beschreibung = "";
	private String Typ = "";
	/**
	 * Public as well as exposed through getID. getBezeichnung reads it on every call.
	 */
	public String ID = "";
	private String Bezeichnung = "";
	private String Name = "";
	private String Wert = "";

	/**
	 * BewertungDefinitionVO calls this once per element, right after constructing the object.
	 */
	public void generateElement(Element generischesElement) {
		IsRequired = generischesElement.getAttribute("IsRequired");
		SortOrder = generischesElement.getAttribute("SortOrder");
		ValidationStatus = generischesElement.getAttribute("ValidationStatus");
		ValidationMessage = generischesElement.getAttribute("ValidationMessage");
		Beschreibung = generischesElement.getAttribute("Beschreibung");
		Typ = generischesElement.getAttribute("Typ");
		ID = generischesElement.getAttribute("ID");
		Bezeichnung = generischesElement.getAttribute("Bezeichnung");
		Name = generischesElement.getAttribute("Name");
		// With no Wert descendant, item(0) returns null and the resulting exception is swallowed.
		// Wert then keeps its previous value, which is "" for a new object.
		try {
			NodeList wertNode = generischesElement.getElementsByTagName("Wert");
			Wert = wertNode.item(0).getTextContent();
		}
		catch (Exception e) { }
		NodeList subElementsList = generischesElement.getElementsByTagName("SubElements");
		if (subElementsList != null && subElementsList.getLength() >= 1) {
			Element subElementsRoot = (Element)(subElementsList.item(0));
			NodeList subElementList = subElementsRoot.getElementsByTagName("SubElement");
			if (subElementList != null && subElementList.getLength() >= 1) {
				for (int i=0; i<subElementList.getLength(); ++i) {
					Element subElement = (Element)subElementList.item(i);
					String subElementText = subElement.getAttribute("Text");
					String subElementValue = subElement.getAttribute("Value");
					String subElementSortOrder = subElement.getAttribute("SortOrder");
					String subElementSelected = subElement.getAttribute("Selected");
				}
			}
		}
	}
	
	public String getIsRequired() {
		return IsRequired;
	}
	
	public String getSortOrder() {
		return SortOrder;
	}
	
	public String getValidationStatus() {
		return ValidationStatus;
	}
	
	public String getValidationMessage() {
		return ValidationMessage;
	}
	
	public String getBeschreibung() {
		return Beschreibung;
	}
	
	public String getTyp() {
		return Typ;
	}
	
	public String getID() {
		return ID;
	}
	
	public String getBezeichnung() {
		// The label is recomputed from ID on each call, so an ID from the known table always
		// overrides the Bezeichnung attribute. An unknown ID keeps the XML value.
		setNameWithKriterienId(ID);
		return Bezeichnung;
	}
	
	public String getName() {
		return Name;
	}
	
	public String getWert() {
		return Wert;
	}
	
	/**
	 * Every hyphen is removed first, so an id written with or without hyphens matches the same
	 * entry. Several ids share one label; for example, three different ids all give Touristische
	 * Info/Beratung. An id with no match leaves Bezeichnung unchanged.
	 */
	public void setNameWithKriterienId(String id) {
		id = id.replace("-","");
		if (id.equals("2cc1c92371394cd49dc2fb78ce074934")) {
			Bezeichnung = "Rezeption Check-In/Check-Out";
		}
		else if (id.equals("7a459ff9ae134c998b45870b2cbf3e7c")) {
			Bezeichnung = "Touristische Info/Beratung";
		}
		else if (id.equals("822d7dec006d47feb8d4e3c2d58a6f84")) {
			Bezeichnung = "Freundlichkeit/Hilfsbereitschaft";
		}
		else if (id.equals("5c6505e4c03d47bc864b36e877a81a96")) {
			Bezeichnung = "Animation";
		}
		else if (id.equals("3d7188c1b996438ab1b2ef6a94cb0856")) {
			Bezeichnung = "Organisation und Management";
		}
		else if (id.equals("15b32f2f161c4949a642a0d25bc9e207")) {
			Bezeichnung = "Preis-Leistungs-Verhältnis";
		}
		else if (id.equals("1ecbe5a289404071bfd63da9f3100025")) {
			Bezeichnung = "Persönlicher Gesamteindruck";
		}
		
		else if (id.equals("25b374c8bc6645c5b1cbafd8761c20a6")) {
			Bezeichnung = "Touristische Info/Beratung";
		}
		else if (id.equals("3b6b9faaf19a421c83c09fc752561aba")) {
			Bezeichnung = "Freundlichkeit/Hilfsbereitschaft";
		}
		else if (id.equals("8a1d84eda85d46bc857443d2d3d7934a")) {
			Bezeichnung = "Freizeitangebot vor Ort";
		}
		else if (id.equals("f8d3284520ed4f78a7f74ff16cde9645")) {
			Bezeichnung = "Sanitärausstattung";
		}
		else if (id.equals("0d2c19c43684497885142c72970ac1a9")) {
			Bezeichnung = "Organisation und Management";
		}
		else if (id.equals("9db2ead54b8645948b374094589e8ed8")) {
			Bezeichnung = "Preis-Leistungs-Verhältnis";
		}
		else if (id.equals("b55809c09c144ee3b1411a6a8b7ec1f1")) {
			Bezeichnung = "Personlicher Gesamteindruck";
		}
		
		else if (id.equals("24e13c7339a34e26ae0f925f53968ea2")) {
			Bezeichnung = "Touristische Info/Beratung";
		}
		else if (id.equals("9eca40b0eb3247ec9f3eeffa1eff97a0")) {
			Bezeichnung = "Freundlichkeit/Hilfsbereitschaft";
		}
		else if (id.equals("565c022a8fd54688963e00f275b7586a")) {
			Bezeichnung = "Freizeitangebot vor Ort";
		}
		else if (id.equals("e51868d4f9784b539ef584aaccf50960")) {
			Bezeichnung = "Sanitärausstattung";
		}
		else if (id.equals("006bc144bf6f419dbcfc26f41f8c3e29")) {
			Bezeichnung = "Organisation und Management";
		}
		else if (id.equals("5bc9d7dc0afd4e53b76465e4f2c258c6")) {
			Bezeichnung = "Preis-Leistungs-Verhältnis";
		}
		else if (id.equals("00697988bbea4b608d0bc0437d9483d1")) {
			Bezeichnung = "Persönlicher Gesamteindruck";
		}
	}

	/**
	 * Converts the float by string concatenation, so 3.0f becomes "3.0" and 2.5f becomes "2.5".
	 */
	public void setWert(float wert) {
		Wert = wert + "";
	}

}
