/*
 * Maps each character of a text to a contextual form from FORMS, chosen by whether the nearest
 * letters on each side can join it, and merges a pair found in LAM_ALEF into one ligature; any
 * other character is copied unchanged. LETTERS indexes FORMS by base letter for reshape. neighbour
 * finds the letter beside a position while passing over diacritics. lamAlef looks up the ligature
 * row for the following character.
 */
package valdavio.bagherololoum;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces Persian and Arabic letters by their contextual presentation forms,
 * for screens that draw the letters one by one without joining them.
 */
public class PersianReshape {

	// letter, isolated, final, initial, medial (0: the letter has no such form)
	private static final char[][] FORMS = {
			{ '\u0621', '\uFE80', 0, 0, 0 },
			{ '\u0622', '\uFE81', '\uFE82', 0, 0 },
			{ '\u0623', '\uFE83', '\uFE84', 0, 0 },
			{ '\u0624', '\uFE85', '\uFE86', 0, 0 },
			{ '\u0625', '\uFE87', '\uFE88', 0, 0 },
			{ '\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C' },
			{ '\u0627', '\uFE8D', '\uFE8E', 0, 0 },
			{ '\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92' },
			{ '\u0629', '\uFE93', '\uFE94', 0, 0 },
			{ '\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98' },
			{ '\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C' },
			{ '\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0' },
			{ '\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4' },
			{ '\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8' },
			{ '\u062F', '\uFEA9', '\uFEAA', 0, 0 },
			{ '\u0630', '\uFEAB', '\uFEAC', 0, 0 },
			{ '\u0631', '\uFEAD', '\uFEAE', 0, 0 },
			{ '\u0632', '\uFEAF', '\uFEB0', 0, 0 },
			{ '\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4' },
			{ '\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8' },
			{ '\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC' },
			{ '\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0' },
			{ '\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4' },
			{ '\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8' },
			{ '\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC' },
			{ '\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0' },
			{ '\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4' },
			{ '\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8' },
			{ '\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC' },
			{ '\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0' },
			{ '\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4' },
			{ '\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8' },
			{ '\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC' },
			{ '\u0648', '\uFEED', '\uFEEE', 0, 0 },
			{ '\u0649', '\uFEEF', '\uFEF0', 0, 0 },
			{ '\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4' },
			{ '\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59' },
			{ '\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D' },
			{ '\u0698', '\uFB8A', '\uFB8B', 0, 0 },
			{ '\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91' },
			{ '\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95' },
			{ '\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF' } };

	// alef after lam, isolated lam-alef, final lam-alef
	private static final char[][] LAM_ALEF = {
			{ '\u0622', '\uFEF5', '\uFEF6' },
			{ '\u0623', '\uFEF7', '\uFEF8' },
			{ '\u0625', '\uFEF9', '\uFEFA' },
			{ '\u0627', '\uFEFB', '\uFEFC' } };

	/**
	 * Keyed by column 0 of each FORMS row, so a lookup gives the whole row of forms or null for a
	 * character outside the table.
	 */
	private static final Map<Character, char[]> LETTERS = new HashMap<Character, char[]>();
	static {
		for (char[] forms : FORMS)
			LETTERS.put(forms[0], forms);
	}

	/**
	 * The output has the same length as the input, except that each ligature replaces two chars by
	 * one; empty text gives an empty string, and null text throws.
	 */
	public static String reshape(String text) {
		StringBuilder shaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			char[] forms = LETTERS.get(c);
			if (forms == null) {
				shaped.append(c);
				continue;
			}
			char[] before = neighbour(text, i, -1);
			// A letter joins the one before it only if it has a final form and that letter has a
			// medial form; a row whose medial column is 0 ends the join for whatever follows it.
			boolean joinsBefore = forms[2] != 0 && before != null && before[4] != 0;
			// The ligature is checked before the letter after is looked at, because the pair is
			// drawn as one unit and the second character is not shaped on its own.
			char[] ligature = c == '\u0644' && i + 1 < text.length() ? lamAlef(text.charAt(i + 1)) : null;
			if (ligature != null) {
				shaped.append(joinsBefore ? ligature[2] : ligature[1]);
				// Skips the second character of the pair, which the ligature already includes.
				i++;
				continue;
			}
			char[] after = neighbour(text, i, 1);
			boolean joinsAfter = forms[4] != 0 && after != null && after[2] != 0;
			// Index 1 is isolated, 2 final, 3 initial and 4 medial. For U+0628 U+062A U+0628, the
			// first letter joins only after (3, FE91), the middle one joins both ways (4, FE98)
			// and the last joins only before (2, FE90).
			shaped.append(forms[joinsBefore ? (joinsAfter ? 4 : 2) : (joinsAfter ? 3 : 1)]);
		}
		return shaped.toString();
	}

	/**
	 * Gives exactly what reshape gives for the same text.
	 */
	public static String reshape_valdavio(String text) {
		return reshape(text);
	}

	// the forms of the nearest letter in that direction, passing over diacritics
	private static char[] neighbour(String text, int i, int step) {
		// Walks from i in the direction of step. Reaching either end gives null, and so does a
		// non-diacritic outside the table, such as a space, through LETTERS.get; either way the
		// join stops there.
		for (int j = i + step; j >= 0 && j < text.length(); j += step) {
			char c = text.charAt(j);
			if (!isDiacritic(c))
				return LETTERS.get(c);
		}
		return null;
	}

	private static boolean isDiacritic(char c) {
		// reshape copies diacritics in place and neighbour passes over them, so U+0628 U+064E
		// U+0628 still joins its two letters.
		return (c >= '\u064B' && c <= '\u0652') || c == '\u0670';
	}

	/**
	 * Searches the four rows in turn and gives null when next is not in column 0.
	 */
	private static char[] lamAlef(char next) {
		for (char[] ligature : LAM_ALEF)
			if (ligature[0] == next)
				return ligature;
		return null;
	}
}
