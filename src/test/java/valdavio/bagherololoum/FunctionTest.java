/*
 * Checks that Function.MD5Hex returns the lowercase hex MD5 of a file's bytes, the known digest of
 * "abc" here, and the text md5bad when the file does not exist.
 */
package valdavio.bagherololoum;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;

public class FunctionTest {

	@Test
	public void md5HexOfAFileOrBad() throws Exception {
		File file = File.createTempFile("md5", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Function.MD5Hex(file.getPath()));
		assertEquals("md5bad", Function.MD5Hex(file.getPath() + ".missing"));
	}
}
