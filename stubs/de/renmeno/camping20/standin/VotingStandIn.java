/*
 * Stand-in for the ratings server behind voting.VotingAPI (its URL is set by the system property
 * "voting.url"): the account calls (authenticate, register, ResetPassword), the rating calls
 * (UserRegistrierungsStatus, UserRegistrierung, durchschnittsbewertungUndObjektBewertungen,
 * bewertungsdefinitionzuobjekt, SpeichereBewertung) and the content-file update (CurrentAppFiles,
 * LoadAppFileByName), answering in the XML that VotingAPI parses. Members, nicknames and ratings
 * are kept in memory; each place's averages are computed from the ratings held for it.
 */
package de.renmeno.camping20.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Picks a handler by the last segment of the URL path, after merging query and POST form
 * parameters. A member registers, then authenticates to get a random Base64 token mapped to that
 * member. The rating calls find the member by that token, and SpeichereBewertung also needs a
 * nickname set first through UserRegistrierung. Each member keeps one rating per thema and objekt,
 * which a later save replaces. Its star values are averaged, skipping values of zero or below, and
 * rounded to two places. The account and rating handlers are synchronized because they share the
 * member, token and rating lists.
 */
public final class VotingStandIn {

    public static final String PROPERTY = "voting.url";

    private static final String THEMA_STELL = "24";

    /** Criterion of a rating form: id, label, required flag, type ("stern", "textarea", ...). */
    private static final class Kriterium {
        final String id, name, typ;
        final boolean required;

        Kriterium(String id, String name, boolean required, String typ) {
            this.id = id;
            this.name = name;
            this.required = required;
            this.typ = typ;
        }
    }

    // The forms use the criterion ids that the app maps to its fields (EinzelBewertungVO).
    private static final List<Kriterium> ALLGEMEIN_CAMPING = Arrays.asList(
            new Kriterium("2cc1c92371394cd49dc2fb78ce074934", "Rezeption Check-In/Check-Out", true, "stern"),
            new Kriterium("7a459ff9ae134c998b45870b2cbf3e7c", "Touristische Information und Beratung", false, "stern"),
            new Kriterium("822d7dec006d47feb8d4e3c2d58a6f84", "Freundlichkeit/Hilfsbereitschaft", true, "stern"),
            new Kriterium("5c6505e4c03d47bc864b36e877a81a96", "Animationsprogramm", false, "stern"),
            new Kriterium("3d7188c1b996438ab1b2ef6a94cb0856", "Organisation und Management", true, "stern"),
            new Kriterium("15b32f2f161c4949a642a0d25bc9e207", "Preis-Leistungs-Verhältnis", true, "stern"),
            new Kriterium("1ecbe5a289404071bfd63da9f3100025", "Persönlicher Gesamteindruck", true, "stern"));
    private static final List<Kriterium> PERSOENLICH_CAMPING = Arrays.asList(
            new Kriterium("9ace0d930c5f4334b74b2ba99972ba72", "Kommentar", false, "textarea"),
            new Kriterium("319acdc8b1b54b25a0a56922213220c2", "Können Sie den Platz weiterempfehlen?", true, "radiobuttonlist"),
            new Kriterium("4600c6ce81e9445c86bd8fe6a8410afb", "Aufenthalt von", true, "datum"),
            new Kriterium("2fed39dcab4847d499efcfed0184d02c", "Aufenthalt bis", true, "datum"));
    private static final List<Kriterium> ALLGEMEIN_STELL = Arrays.asList(
            new Kriterium("24e13c7339a34e26ae0f925f53968ea2", "Touristische Information und Beratung", false, "stern"),
            new Kriterium("9eca40b0eb3247ec9f3eeffa1eff97a0", "Freundlichkeit/Hilfsbereitschaft", false, "stern"),
            new Kriterium("565c022a8fd54688963e00f275b7586a", "Freizeitangebote vor Ort", true, "stern"),
            new Kriterium("e51868d4f9784b539ef584aaccf50960", "Sanitärausstattung", false, "stern"),
            new Kriterium("006bc144bf6f419dbcfc26f41f8c3e29", "Organisation und Management", true, "stern"),
            new Kriterium("5bc9d7dc0afd4e53b76465e4f2c258c6", "Preis-Leistungs-Verhältnis", true, "stern"),
            new Kriterium("00697988bbea4b608d0bc0437d9483d1", "Persönlicher Gesamteindruck", true, "stern"));
    private static final List<Kriterium> PERSOENLICH_STELL = Arrays.asList(
            new Kriterium("3e63d7611f6445a48a52ed23d6c02d1a", "Kommentar", false, "textarea"),
            new Kriterium("a160aad554514b3698125823b0541c52", "Können Sie den Platz weiterempfehlen?", true, "radiobuttonlist"),
            new Kriterium("1e84b9979599403bad038844e27e252f", "Aufenthalt von", true, "datum"),
            new Kriterium("5309505a6f5249ac85b05aca8d086c33", "Aufenthalt bis", true, "datum"));

    private static final class Member {
        String anrede, vorname, nachname, plz, mitgliedsnummer, email, passwort, nickname;
    }

    private static final class Bewertung {
        String id, thema, objekt, objektName, nickname, datum, datumAnzeige;
        Member member;
        Document xml;
        boolean freigegeben;
        Map<String, Double> sterne = new LinkedHashMap<>();

        double durchschnitt() {
            return mittel(new ArrayList<>(sterne.values()));
        }
    }

    private final File filesDir;
    private final SecureRandom random = new SecureRandom();
    private final List<Member> members = new ArrayList<>();
    private final Map<String, Member> tokens = new HashMap<>();
    private final List<Bewertung> bewertungen = new ArrayList<>();
    private int naechsteId = 1;

    public VotingStandIn(File filesDir) {
        this.filesDir = filesDir;
    }

    public void register(HttpServer server) {
        server.createContext("/api/account/v1/", this::account);
        server.createContext("/api/bws/v1/", this::bws);
        server.createContext("/api/fileupdate/v1/", this::files);
    }

    // ---------------------------------------------------------------- account

    private synchronized void account(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        switch (call(ex)) {
            case "authenticate":
                if ("POST".equals(ex.getRequestMethod())) login(ex, p);
                else checkToken(ex, p.get("token"));
                break;
            case "register":
                registerMember(ex, p);
                break;
            case "ResetPassword":
                resetPassword(ex, p);
                break;
            default:
                send(ex, 404, "");
        }
    }

    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        String user = p.getOrDefault("userId", "").trim();
        String pw = p.getOrDefault("Password", "");
        if (!user.matches("\\d{6,9}") && !isEmail(user)) {
            error(ex, "111010");
        } else if (pw.isEmpty()) {
            error(ex, "111002");
        } else {
            Member m = findMember(user);
            if (m == null || !m.passwort.equals(pw)) {
                error(ex, "111003");
            } else {
                byte[] raw = new byte[24];
                random.nextBytes(raw);
                String token = Base64.getEncoder().encodeToString(raw);
                tokens.put(token, m);
                sendToken(ex, token);
            }
        }
    }

    private void checkToken(HttpExchange ex, String token) throws IOException {
        if (token == null || token.isEmpty()) error(ex, "111004");
        else if (!tokens.containsKey(token)) error(ex, "111005");
        else sendToken(ex, token);
    }

    private void sendToken(HttpExchange ex, String token) throws IOException {
        Document d = doc("AuthenticateResponse");
        child(d.getDocumentElement(), "Token", token);
        child(d.getDocumentElement(), "TokenUrlEncoded", URLEncoder.encode(token, StandardCharsets.UTF_8));
        send(ex, d);
    }

    private void registerMember(HttpExchange ex, Map<String, String> p) throws IOException {
        Member m = new Member();
        m.anrede = p.getOrDefault("AddressCode", "");
        m.vorname = p.getOrDefault("FirstName", "").trim();
        m.nachname = p.getOrDefault("LastName", "").trim();
        m.plz = p.getOrDefault("PostCode", "").trim();
        m.mitgliedsnummer = p.getOrDefault("MembershipNumber", "").trim();
        m.email = p.getOrDefault("Email", "").trim();
        m.passwort = p.getOrDefault("Password", "");
        String code = null;
        if (!Arrays.asList("1", "2", "4").contains(m.anrede)) code = "111011";
        else if (m.vorname.isEmpty()) code = "111008";
        else if (m.nachname.isEmpty()) code = "111007";
        else if (!m.plz.matches("\\d{5}")) code = "111014";
        else if (!m.mitgliedsnummer.matches("\\d{6,9}")) code = "111006";
        else if (!isEmail(m.email)) code = "111001";
        else if (!m.passwort.matches("[a-zA-Z0-9#/*+_äöüÄÖÜß-]{6,15}")) code = "111009";
        else if (findMember(m.mitgliedsnummer) != null || findMember(m.email) != null) code = "104601";
        if (code != null) {
            error(ex, code);
            return;
        }
        members.add(m);
        Document d = doc("RegisterResponse");
        child(d.getDocumentElement(), "NickName", "");
        send(ex, d);
    }

    private void resetPassword(HttpExchange ex, Map<String, String> p) throws IOException {
        Member m = findMember(p.getOrDefault("userId", "").trim());
        if (m == null) {
            error(ex, "111016");
        } else {
            // There is no mail here: the message that would go out is written to the console.
            System.out.println("VotingStandIn: password reset mail for " + m.email);
            send(ex, 200, "");
        }
    }

    private Member findMember(String user) {
        for (Member m : members) {
            if (m.mitgliedsnummer.equals(user) || m.email.equalsIgnoreCase(user)) return m;
        }
        return null;
    }

    private static boolean isEmail(String s) {
        return s.matches("(?i)^[\\w.-]+@([\\w-]+\\.)+[A-Z]{2,4}$");
    }

    // ---------------------------------------------------------------- ratings

    private synchronized void bws(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        switch (call(ex)) {
            case "UserRegistrierungsStatus": {
                Member m = tokens.get(p.getOrDefault("usertoken", ""));
                if (m == null) {
                    bwsError(ex, "Der Token ist ungültig.");
                    break;
                }
                Document d = doc("UserRegistrierungsStatus");
                child(d.getDocumentElement(), "RegistriertFuerBws", String.valueOf(m.nickname != null));
                if (m.nickname != null) child(d.getDocumentElement(), "NickName", m.nickname);
                send(ex, d);
                break;
            }
            case "UserRegistrierung":
                chooseNickname(ex, p);
                break;
            case "durchschnittsbewertungUndObjektBewertungen":
                ratingsOf(ex, p.getOrDefault("thema", ""), p.getOrDefault("objekt", ""));
                break;
            case "bewertungsdefinitionzuobjekt":
                definition(ex, p);
                break;
            case "SpeichereBewertung":
                saveRating(ex, p);
                break;
            default:
                send(ex, 404, "");
        }
    }

    private void chooseNickname(HttpExchange ex, Map<String, String> p) throws IOException {
        Member m = tokens.get(p.getOrDefault("usertoken", ""));
        String nick = p.getOrDefault("nickname", "").trim();
        if (m == null) {
            bwsError(ex, "Der Token ist ungültig.");
            return;
        }
        if (nick.isEmpty()) {
            bwsError(ex, "Bitte geben Sie einen Nutzernamen ein.");
            return;
        }
        for (Member other : members) {
            if (other != m && nick.equalsIgnoreCase(other.nickname)) {
                bwsError(ex, "Dieser Nutzername ist bereits vergeben.");
                return;
            }
        }
        m.nickname = nick;
        Document d = doc("UserRegistrierung");
        child(d.getDocumentElement(), "NickName", nick);
        send(ex, d);
    }

    /** The place's summary (averages) first, then every rating its author released. */
    private void ratingsOf(HttpExchange ex, String thema, String objekt) throws IOException {
        List<Bewertung> held = new ArrayList<>();
        for (Bewertung b : bewertungen) {
            if (b.thema.equals(thema) && b.objekt.equals(objekt)) held.add(b);
        }
        if (held.isEmpty()) {
            bwsError(ex, "Zu diesem Objekt gibt es keine Bewertung.");
            return;
        }
        Document liste = doc("AdacBwsListe");
        Element summe = liste.createElement("AdacBws");
        liste.getDocumentElement().appendChild(summe);
        List<Double> durchschnitte = new ArrayList<>();
        for (Bewertung b : held) durchschnitte.add(b.durchschnitt());
        String gesamt = zahl(mittel(durchschnitte));
        summe.setAttribute("ID", "0");
        summe.setAttribute("ObjektID", objekt);
        summe.setAttribute("Objektname", held.get(held.size() - 1).objektName);
        summe.setAttribute("FreigabeDesBenutzers", "true");
        summe.setAttribute("Bewertung", gesamt);
        summe.setAttribute("Anzahl", String.valueOf(held.size()));
        Element allgemein = liste.createElement("AllgemeineBewertung");
        allgemein.setAttribute("Durchschnittswert", gesamt);
        summe.appendChild(allgemein);
        for (Kriterium k : allgemein(thema)) {
            List<Double> werte = new ArrayList<>();
            for (Bewertung b : held) {
                Double w = b.sterne.get(k.id);
                if (w != null && w > 0) werte.add(w);
            }
            Element e = element(liste, k);
            child(e, "Wert", zahl(mittel(werte)));
            allgemein.appendChild(e);
        }
        for (Bewertung b : held) {
            if (b.freigegeben) liste.getDocumentElement().appendChild(liste.importNode(b.xml.getDocumentElement(), true));
        }
        Document d = doc("DurchschnittsbewertungUndObjektBewertungen");
        child(d.getDocumentElement(), "AdacBwsXml", text(liste));
        send(ex, d);
    }

    /** The rating form of the place's kind, carrying the member's earlier answers for this place. */
    private void definition(HttpExchange ex, Map<String, String> p) throws IOException {
        Member m = tokens.get(p.getOrDefault("usertoken", ""));
        if (m == null) {
            bwsError(ex, "Der Token ist ungültig.");
            return;
        }
        String thema = p.getOrDefault("thema", "");
        String objekt = p.getOrDefault("objekt", "");
        Bewertung frueher = find(m, thema, objekt);
        Document form = frueher != null ? frueher.xml : form(thema, objekt);
        Document d = doc("Bewertungsdefinition");
        child(d.getDocumentElement(), "AdacBwsXml", text(form));
        send(ex, d);
    }

    private void saveRating(HttpExchange ex, Map<String, String> p) throws IOException {
        Member m = tokens.get(p.getOrDefault("usertoken", ""));
        if (m == null) {
            bwsError(ex, "Der Token ist ungültig.");
            return;
        }
        if (m.nickname == null) {
            bwsError(ex, "Bitte wählen Sie zuerst einen Nutzernamen.");
            return;
        }
        Document xml;
        try {
            xml = parse(p.getOrDefault("AdacBwsXml", ""));
        } catch (Exception e) {
            bwsError(ex, "Die Bewertung konnte nicht gelesen werden.");
            return;
        }
        String thema = p.getOrDefault("thema", "");
        String objekt = p.getOrDefault("objekt", "");
        Bewertung b = find(m, thema, objekt);
        if (b == null) {
            b = new Bewertung();
            b.id = String.valueOf(naechsteId++);
            b.member = m;
            b.thema = thema;
            b.objekt = objekt;
            bewertungen.add(b);
        }
        LocalDateTime now = LocalDateTime.now();
        b.objektName = p.getOrDefault("objektName", "");
        b.nickname = m.nickname;
        b.datum = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        b.datumAnzeige = now.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        b.xml = xml;
        Element root = xml.getDocumentElement();
        b.freigegeben = "true".equals(root.getAttribute("FreigabeDesBenutzers"));
        b.sterne.clear();
        NodeList elemente = root.getElementsByTagName("GenerischesElement");
        for (int i = 0; i < elemente.getLength(); i++) {
            Element e = (Element) elemente.item(i);
            if (!"stern".equals(e.getAttribute("Typ"))) continue;
            NodeList wert = e.getElementsByTagName("Wert");
            try {
                b.sterne.put(e.getAttribute("ID").replace("-", ""), Double.parseDouble(wert.item(0).getTextContent().trim()));
            } catch (Exception notANumber) {
                b.sterne.put(e.getAttribute("ID").replace("-", ""), 0d);
            }
        }
        String schnitt = zahl(b.durchschnitt());
        root.setAttribute("ID", b.id);
        root.setAttribute("ObjektID", objekt);
        root.setAttribute("Objektname", b.objektName);
        root.setAttribute("BenutzerNickname", b.nickname);
        root.setAttribute("Datum", b.datum);
        root.setAttribute("DatumAnzeige", b.datumAnzeige);
        root.setAttribute("Bewertung", schnitt);
        root.setAttribute("Anzahl", "1");
        NodeList allgemein = root.getElementsByTagName("AllgemeineBewertung");
        if (allgemein.getLength() > 0) ((Element) allgemein.item(0)).setAttribute("Durchschnittswert", schnitt);
        Document d = doc("SpeichereBewertung");
        child(d.getDocumentElement(), "AdacBwsXml", text(xml));
        send(ex, d);
    }

    private Bewertung find(Member m, String thema, String objekt) {
        for (Bewertung b : bewertungen) {
            if (b.member == m && b.thema.equals(thema) && b.objekt.equals(objekt)) return b;
        }
        return null;
    }

    private static List<Kriterium> allgemein(String thema) {
        return THEMA_STELL.equals(thema) ? ALLGEMEIN_STELL : ALLGEMEIN_CAMPING;
    }

    private static Document form(String thema, String objekt) {
        boolean stell = THEMA_STELL.equals(thema);
        Document d = doc("AdacBws");
        Element root = d.getDocumentElement();
        root.setAttribute("ID", "0");
        root.setAttribute("Fachbereich", "11");
        root.setAttribute("Gruppe", "15");
        root.setAttribute("Thema", thema);
        root.setAttribute("ObjektID", objekt);
        root.setAttribute("Titel", stell ? "Stellplätze" : "Camperbewertung");
        root.setAttribute("FreigabeDesBenutzers", "false");
        root.setAttribute("Bewertung", "0");
        root.setAttribute("Anzahl", "0");
        Element allgemein = d.createElement("AllgemeineBewertung");
        allgemein.setAttribute("Titel", "Allgemein");
        allgemein.setAttribute("Durchschnittswert", "0");
        root.appendChild(allgemein);
        for (Kriterium k : allgemein(thema)) allgemein.appendChild(formElement(d, k));
        Element persoenlich = d.createElement("PersönlicheBewertung");
        persoenlich.setAttribute("Titel", "Persönlicher Eindruck");
        root.appendChild(persoenlich);
        for (Kriterium k : stell ? PERSOENLICH_STELL : PERSOENLICH_CAMPING) persoenlich.appendChild(formElement(d, k));
        root.appendChild(d.createElement("PersönlicheInformation"));
        return d;
    }

    private static Element formElement(Document d, Kriterium k) {
        Element e = element(d, k);
        child(e, "Wert", "");
        Element subs = d.createElement("SubElements");
        e.appendChild(subs);
        if ("radiobuttonlist".equals(k.typ)) {
            for (String antwort : new String[]{"Ja", "Nein"}) {
                Element s = d.createElement("SubElement");
                s.setAttribute("Text", antwort);
                s.setAttribute("Value", antwort);
                s.setAttribute("Selected", "false");
                subs.appendChild(s);
            }
        }
        return e;
    }

    private static Element element(Document d, Kriterium k) {
        Element e = d.createElement("GenerischesElement");
        e.setAttribute("ID", k.id);
        e.setAttribute("Typ", k.typ);
        e.setAttribute("IsRequired", String.valueOf(k.required));
        e.setAttribute("Bezeichnung", k.name);
        e.setAttribute("Name", k.name);
        return e;
    }

    private static double mittel(List<Double> werte) {
        double summe = 0;
        int anzahl = 0;
        for (double w : werte) {
            if (w > 0) {
                summe += w;
                anzahl++;
            }
        }
        return anzahl == 0 ? 0 : summe / anzahl;
    }

    private static String zahl(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private void bwsError(HttpExchange ex, String text) throws IOException {
        Document d = doc("BwsResponse");
        child(d.getDocumentElement(), "ErrorText", text);
        send(ex, d);
    }

    // ---------------------------------------------------------------- content files

    private void files(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String call = call(ex);
        if ("CurrentAppFiles".equals(call)) {
            Document d = doc("CurrentAppFiles");
            String[] names = filesDir.list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    if (new File(filesDir, name).isFile()) child(d.getDocumentElement(), "FileName", name);
                }
            }
            send(ex, d);
        } else if ("LoadAppFileByName".equals(call)) {
            String name = p.getOrDefault("filename", "");
            File f = new File(filesDir, name);
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || !f.isFile()) {
                send(ex, 404, "");
                return;
            }
            byte[] bytes = Files.readAllBytes(f.toPath());
            ex.getResponseHeaders().set("Content-Type", "application/zip");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            send(ex, 404, "");
        }
    }

    // ---------------------------------------------------------------- HTTP and XML plumbing

    private static String call(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Query and form parameters; the form's value wins. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        StandInServers.decode(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) {
            StandInServers.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private void error(HttpExchange ex, String number) throws IOException {
        Document d = doc("ErrorResponse");
        child(d.getDocumentElement(), "ErrorNumber", number);
        send(ex, d);
    }

    private static void send(HttpExchange ex, Document d) throws IOException {
        send(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + text(d));
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        StandInServers.send(ex, status, "application/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Document doc(String root) {
        try {
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            d.appendChild(d.createElement(root));
            return d;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static void child(Element parent, String name, String text) {
        Element e = parent.getOwnerDocument().createElement(name);
        e.setTextContent(text);
        parent.appendChild(e);
    }

    private static String text(Document d) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(d), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
