/*
 * Checks a whole string against a fixed pattern: 6 to 15 characters, each an ASCII letter, digit,
 * German umlaut, ß, or one of # / * + _ -.
 */
package de.renmeno.camping20.voting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {

	// Constant for patern comparison
	private static final String PASSWORD_PATTERN = "([a-zA-Z0-9#/*+_äöüÄÖÜß-]{6,15})";

	// Pattern object
	private Pattern pattern;
	// Matcher
	private Matcher matcher;

	public PasswordValidator() {
		pattern = Pattern.compile(PASSWORD_PATTERN);
	}

	public boolean validate(final String user) {
		matcher = pattern.matcher(user);

		return matcher.matches();

	}

}
