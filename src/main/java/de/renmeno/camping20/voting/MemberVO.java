/*
 * Holds the logged-in member's data and token, stored as one serialized string under the key
 * "member" in the private "Voting" SharedPreferences. saveMember writes it through
 * ObjectSerializer and loadMember reads it back. Each falls back to a fresh, logged-out MemberVO
 * when serialization throws an IOException. setError turns a service error code into a German
 * message kept in error.
 */
package de.renmeno.camping20.voting;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.Serializable;

public class MemberVO implements Serializable {
    private static final long serialVersionUID = -6730524218789022540L;

    /**
     * A new instance is logged out, with empty token strings; the other strings start as null.
     */
    boolean loggedIn = false;
    String username;
    String firstname;
    String lastname;
    String usertoken = "";
    String usertokenurl = "";
    String email;
    String membernr;
    String error;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    /**
     * Kept separately from usertoken; nothing in this class derives one from the other.
     */
    public String getUsertokenUrlEncoded() {
        return usertokenurl;
    }

    public void setUsertokenUrlEncoded(String usertokenUrlEncoded) {
        this.usertokenurl = usertokenUrlEncoded;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMembernr() {
        return membernr;
    }

    public void setMembernr(String membernr) {
        this.membernr = membernr;
    }

    public String getError() {
        return error;
    }

    /**
     * Only the codes 111000 to 111011 get their own texts; for example, "111003" gives the
     * failed-login message. Any other code, including "111014", gets the general hint. fehlercode
     * must not be null.
     */
    public void setError(String fehlercode) {

        if (fehlercode.equals("111000")) {
            error = "Ein allgemeiner Fehler ist aufgetreten. Bitte versuchen Sie es später erneut.";
        }
        else if (fehlercode.equals("111001")) {
            error = "Die eingegebene E-Mail-Adresse ist ungültig.";
        }
        else if (fehlercode.equals("111002")) {
            error = "Bitte geben Sie ein Passwort ein.";
        }
        else if (fehlercode.equals("111003")) {
            error = "Die Anmeldung ist fehlgeschlagen.";
        }
        else if (fehlercode.equals("111004")) {
            error = "Der Token muss gesetzt sein.";
        }
        else if (fehlercode.equals("111005")) {
            error = "Der eingegebene Token ist ungültig.";
        }
        else if (fehlercode.equals("111006")) {
            error = "Die eingegebene Mitgliedsnummer ist ungültig.";
        }
        else if (fehlercode.equals("111007")) {
            error = "Bitte geben Sie einen Nachnamen an.";
        }
        else if (fehlercode.equals("111008")) {
            error = "Bitte geben Sie einen Vornamen an.";
        }
        else if (fehlercode.equals("111009")) {
            error = "Das eingegebene Passwort entspricht nicht den Regeln.";
        }
        else if (fehlercode.equals("111010")) {
            error = "Es handelt sich nicht um eine gültige Mitgliedsnummer oder E-Mail.";
        }
        else if (fehlercode.equals("111011")) {
            error = "Die eingegebene Anrede ist ungültig.";
        }
        else {
            error = "Hinweis - Bei Ihrer Anfrage ist ein Problem aufgetreten. überprüfen Sie Ihre Verbindung zum Internet und etwaige Eingaben oder versuchen Sie es später erneut";
        }
    }

    /**
     * Overwrites any member stored before. If serializing vo throws, an empty member is stored
     * instead, so a later loadMember returns a logged-out member. commit writes synchronously.
     */
    public static void saveMember(Context context, MemberVO vo) {
        SharedPreferences editor = context.getSharedPreferences("Voting",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = editor.edit();
        try {
            edit.putString("member", ObjectSerializer.serialize(vo));
        } catch (IOException e) {
            e.printStackTrace();
            try {
                edit.putString("member",
                        ObjectSerializer.serialize(new MemberVO()));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        edit.commit();
    }

    public static MemberVO loadMember(Context context) {
        SharedPreferences editor = context.getSharedPreferences("Voting", Context.MODE_PRIVATE);
        MemberVO memberVO;
        try {
            // If nothing is stored yet, the default is the serialized form of a new MemberVO, so
            // reading it back gives a fresh, logged-out member.
            memberVO = (MemberVO) ObjectSerializer.deserialize(editor.getString(
                    "member", ObjectSerializer.serialize(new MemberVO())));
        } catch (IOException e) {
            memberVO = new MemberVO();
            e.printStackTrace();
        }
        return memberVO;
    }
}
