package valdavio.bagherololoum;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersianReshapeTest {

	@Test
	public void letterTakesItsFormByPlaceInTheWord() {
		// A lone letter takes its isolated form.
		assertEquals("\uFE8F", PersianReshape.reshape("\u0628"));
		// بتب: initial, medial, final
		assertEquals("\uFE91\uFE98\uFE90", PersianReshape.reshape("\u0628\u062A\u0628"));
		// a space ends the word
		assertEquals("\uFE8F \uFE8F", PersianReshape.reshape("\u0628 \u0628"));
	}

	@Test
	public void rightJoiningLetterBreaksTheJoinAfterIt() {
		// بدب: the dal joins the beh before it, not the beh after it
		assertEquals("\uFE91\uFEAA\uFE8F", PersianReshape.reshape("\u0628\u062F\u0628"));
		// وب and ژب
		assertEquals("\uFEED\uFE8F", PersianReshape.reshape("\u0648\u0628"));
		// Zhe has no medial form, so the beh after it stays isolated.
		assertEquals("\uFB8A\uFE8F", PersianReshape.reshape("\u0698\u0628"));
	}

	@Test
	public void lamAndAlefBecomeOneLigature() {
		assertEquals("\uFEFB", PersianReshape.reshape("\u0644\u0627"));
		// بلا: joined to the letter before it
		assertEquals("\uFE91\uFEFC", PersianReshape.reshape("\u0628\u0644\u0627"));
		// An alef with madda also forms a ligature.
		assertEquals("\uFEF5", PersianReshape.reshape("\u0644\u0622"));
	}

	@Test
	public void persianLettersAreShaped() {
		// پیک
		assertEquals("\uFB58\uFBFF\uFB8F", PersianReshape.reshape("\u067E\u06CC\u06A9"));
		assertEquals("\uFB92", PersianReshape.reshape("\u06AF"));
	}

	@Test
	public void diacriticStaysWithoutBreakingTheJoin() {
		// بَب
		assertEquals("\uFE91\u064E\uFE90", PersianReshape.reshape("\u0628\u064E\u0628"));
	}

	@Test
	public void otherTextIsUnchanged() {
		// Tags, Latin letters and digits pass through unchanged.
		assertEquals("<b>Text 123</b> ۱۲", PersianReshape.reshape("<b>Text 123</b> ۱۲"));
		// reshape_valdavio gives the same result as reshape.
		assertEquals(PersianReshape.reshape("\u0633\u0644\u0627\u0645"), PersianReshape.reshape_valdavio("\u0633\u0644\u0627\u0645"));
	}
}
