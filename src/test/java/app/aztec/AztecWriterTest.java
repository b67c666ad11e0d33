/*
 * Checks that AztecWriter places ZXing's Aztec symbol at the largest integer scale that fits,
 * centres it in the requested size, and decodes back to the input text. It also checks that hints
 * for character set, error correction and layers give the same matrix as encoding directly with
 * those values, and that formats other than AZTEC are rejected.
 */
package app.aztec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.junit.Test;

public class AztecWriterTest {

  /**
   * Paints set modules black and the rest white so that AztecReader can decode the matrix through
   * a HybridBinarizer.
   */
  public static String decode(BitMatrix matrix, com.google.zxing.Reader reader) throws Exception {
    int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
    for (int y = 0; y < matrix.getHeight(); y++) {
      for (int x = 0; x < matrix.getWidth(); x++) {
        pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
      }
    }
    RGBLuminanceSource source = new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels);
    return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
  }

  @Test
  public void encodesScaledAndCentredSymbol() throws Exception {
    BitMatrix matrix = new AztecWriter().encode("Hello Aztec", BarcodeFormat.AZTEC, 100, 80);
    // Uses the reference symbol: ISO-8859-1 bytes, 33% error correction, and 0 layers, which lets
    // the encoder choose the size.
    BitMatrix symbol = Encoder.encode("Hello Aztec".getBytes(StandardCharsets.ISO_8859_1), 33, 0).getMatrix();
    // Picks the largest whole scale that fits both sides. For a 19-module symbol, min(100 / 19, 80
    // / 19) gives min(5, 4), which is 4.
    int scale = Math.min(100 / symbol.getWidth(), 80 / symbol.getHeight());
    // The space left over is split evenly on each side. With scale 4 that gives a left offset of
    // (100 - 76) / 2 = 12 and a top offset of (80 - 76) / 2 = 2.
    int left = (100 - symbol.getWidth() * scale) / 2;
    int top = (80 - symbol.getHeight() * scale) / 2;

    assertEquals(100, matrix.getWidth());
    assertEquals(80, matrix.getHeight());
    assertTrue(scale > 1);
    for (int y = 0; y < symbol.getHeight(); y++) {
      for (int x = 0; x < symbol.getWidth(); x++) {
        // Samples the right-most pixel of each module's top row, so both the scale and the offsets
        // have to match.
        assertEquals(symbol.get(x, y), matrix.get(left + x * scale + scale - 1, top + y * scale));
      }
    }
    assertEquals("Hello Aztec", decode(matrix, new AztecReader()));
  }

  @Test
  public void honoursHintsAndRejectsOtherFormats() {
    // The layer count is given as the string "4" but is compared with an encode that uses the int
    // 4, so the writer has to parse it.
    Map<EncodeHintType, Object> hints = Map.of(EncodeHintType.CHARACTER_SET, "UTF-8",
        EncodeHintType.ERROR_CORRECTION, 50, EncodeHintType.AZTEC_LAYERS, "4");
    BitMatrix expected = AztecWriter.render(
        Encoder.encode("h\u00e9".getBytes(StandardCharsets.UTF_8), 50, 4), 0, 0);

    assertEquals(expected, new AztecWriter().encode("h\u00e9", BarcodeFormat.AZTEC, 0, 0, hints));
    // Any format other than AZTEC throws.
    assertThrows(IllegalArgumentException.class,
        () -> new AztecWriter().encode("x", BarcodeFormat.QR_CODE, 10, 10));
  }
}
