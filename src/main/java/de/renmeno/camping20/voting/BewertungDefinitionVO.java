/*
 * Parses an XML rating definition into two lists of BewertungElementVO, one for general and one
 * for personal ratings, and reads the general average. initWithXML first rewrites the umlaut tag
 * names to ASCII and builds a DOM. It then turns every GenerischesElement under the first
 * AllgemeineBewertung block and under the first PersoenlicheBewertung block into an element object
 * through generateElement. Both lists start empty and are only appended to, so calling initWithXML
 * twice on one instance accumulates elements. Parse failures are logged and swallowed, and
 * whatever was read up to that point is kept.
 */
package de.renmeno.camping20.voting;

import android.util.Log;

import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BewertungDefinitionVO implements Serializable {
	private static final long serialVersionUID = 7204753984899564016L;

	/**
	 * Filled by initWithXML and returned directly by the getters, so callers see and can change
	 * these live lists.
	 */
	private ArrayList<BewertungElementVO> allgBewertung = new ArrayList<BewertungElementVO>();
	private ArrayList<BewertungElementVO> persBewertung = new ArrayList<BewertungElementVO>();

	/**
	 * Read from the Durchschnittswert attribute. It stays 0.0 when that attribute is missing,
	 * because getAttribute then yields "" and the NumberFormatException is only logged.
	 */
	public double bewertungDurchschnitt;
	
	public BewertungDefinitionVO(){
		
	}
	
	/**
	 * Same as the no-arg constructor followed by initWithXML.
	 */
	public BewertungDefinitionVO(String xml) {
		initWithXML(xml);
	}
	
	public void initWithXML(String source) {
		Log.i("BewertungDefinition", "initWithXML");
		// Both umlaut spellings are mapped to ASCII before parsing, so the later lookup of
		// PersoenlicheBewertung matches input written either way.
		source = source.replace("PersönlicheBewertung", "PersoenlicheBewertung").replace("PersönlicheInformation", "PersoenlicheInformation");
		try {
			Reader r = new StringReader(source);
			InputSource iS = new InputSource(r);
			// The text arrives as a Java String through a Reader, so this encoding hint does not
			// affect how the characters are decoded.
			iS.setEncoding("UTF-8");
			
			DocumentBuilder docB = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = docB.parse(iS);
			Element root = doc.getDocumentElement();
			
			// Allgemeine Bewertungen holen
			NodeList allgemeineBewertungList = root.getElementsByTagName("AllgemeineBewertung");
			if (allgemeineBewertungList != null && allgemeineBewertungList.getLength() >= 1) {
				// getElementsByTagName searches all descendants in document order, so only the
				// first matching block is used and any further blocks are ignored.
				Element allgemeineBewertungRoot = (Element)(allgemeineBewertungList.item(0));
				try {
					bewertungDurchschnitt = Double.parseDouble(allgemeineBewertungRoot.getAttribute("Durchschnittswert"));
				}
				catch (NumberFormatException nfe) {
					Log.e("BewertungDefinition", "Kein gueltiger Durchschnittswert");
				}
				// Matches GenerischesElement at any depth below the block, not only direct
				// children.
				NodeList generischesElementList = allgemeineBewertungRoot.getElementsByTagName("GenerischesElement");
				if (generischesElementList != null && generischesElementList.getLength() >= 1) {
					for (int i=0; i<generischesElementList.getLength(); ++i) {
						Element generischesElement = (Element)generischesElementList.item(i);
						BewertungElementVO T1 = new BewertungElementVO();
						T1.generateElement(generischesElement);
						allgBewertung.add(T1);
					}
				}
				else {
					Log.e("BewertungDefinition", "Kein GenerischesElement");
				}
			}
			else {
				Log.e("BewertungDefinition", "Kein AllgemeineBewertung");
			}
			
			// pers. Bewertungen holen
			NodeList persoenlicheBewertungList = root.getElementsByTagName("PersoenlicheBewertung");
			if (persoenlicheBewertungList != null && persoenlicheBewertungList.getLength() >= 1) {
				Element persoenlicheBewertungRoot = (Element)(persoenlicheBewertungList.item(0));
				NodeList generischesElementList = persoenlicheBewertungRoot.getElementsByTagName("GenerischesElement");
				if (generischesElementList != null && generischesElementList.getLength() >= 1) {
					for (int i=0; i<generischesElementList.getLength(); ++i) {
						Element generischesElement = (Element)generischesElementList.item(i);
						BewertungElementVO T1 = new BewertungElementVO();
						T1.generateElement(generischesElement);
						persBewertung.add(T1);
					}
				}
				else {
					Log.e("BewertungDefinition", "Kein GenerischesElement");
				}
			}
			else {
				Log.e("BewertungDefinition", "Kein PersoenlicheBewertung");
			}
		}
		catch (Exception e) {
			// Any parse or cast failure ends up here, and elements added before the failure stay
			// in the lists.
			Log.d("BewertungDefinition", "Exception");
			e.printStackTrace();
		}
	}

	public ArrayList<BewertungElementVO> getAllgBewertung() {
		return allgBewertung;
	}
	
	public ArrayList<BewertungElementVO> getPersBewertung() {
		return persBewertung;
	}
	
	/**
	 * Appends to the general list only. There is no matching method for the personal list.
	 */
	public void addAllgemeineBewertung(BewertungElementVO newElement) {
		allgBewertung.add(newElement);
	}

}
