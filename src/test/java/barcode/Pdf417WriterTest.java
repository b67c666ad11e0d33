/*
 * Checks Pdf417Writer against ZXing's PDF417 reader. Default encoding leaves a blank quiet zone,
 * and a box taller than it is wide yields a matrix taller than it is wide. Hints are honoured,
 * whether given as objects or as strings, down to a zero margin and a two-column limit. A format
 * other than PDF_417 is rejected. The reader needs a quiet zone to decode a zero-margin matrix, so
 * one is added back before decoding.
 */
package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.aztec.AztecWriterTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import java.util.Map;
import org.junit.Test;

public class Pdf417WriterTest {

  @Test
  public void encodesWithQuietZoneAndTurnsForTallBoxes() throws Exception {
    BitMatrix wide = new Pdf417Writer().encode("PDF417 text", BarcodeFormat.PDF_417, 400, 200);
    assertEquals("PDF417 text", AztecWriterTest.decode(wide, new PDF417Reader()));
    // With a 400 by 200 box, the first 30 columns of every row must be blank, so the default quiet
    // zone is at least that wide at this scale.
    for (int y = 0; y < wide.getHeight(); y++) {
      for (int x = 0; x < 30; x++) {
        assertFalse(wide.get(x, y));
      }
    }

    // The same text in a 200 by 400 box comes out taller than wide, while the wide box comes out
    // wider than tall; the writer follows the box's orientation.
    BitMatrix tall = new Pdf417Writer().encode("PDF417 text", BarcodeFormat.PDF_417, 200, 400);
    assertTrue(tall.getHeight() > tall.getWidth());
    assertTrue(wide.getWidth() > wide.getHeight());
  }

  @Test
  public void honoursHints() throws Exception {
    // MARGIN and PDF417_COMPACT are passed as strings, so the writer must parse them; Dimensions
    // allows one to two data columns and three to ninety rows.
    Map<EncodeHintType, Object> hints = Map.of(EncodeHintType.MARGIN, "0",
        EncodeHintType.ERROR_CORRECTION, 1,
        EncodeHintType.PDF417_COMPACT, "false",
        EncodeHintType.PDF417_COMPACTION, Compaction.TEXT,
        EncodeHintType.PDF417_DIMENSIONS, new Dimensions(1, 2, 3, 90),
        EncodeHintType.CHARACTER_SET, "ISO-8859-1");
    BitMatrix matrix = new Pdf417Writer().encode("hints", BarcodeFormat.PDF_417, 0, 0, hints);

    // at most two data columns of 17 modules, plus start, indicators and stop
    assertTrue(matrix.getWidth() <= (2 + 4) * 17 + 1);
    // With no margin, the symbol's start pattern begins at the very first module, so the top-left
    // module is dark.
    assertTrue(matrix.get(0, 0));
    // The reader cannot find a symbol that touches the edge, so a blank border is added before
    // decoding.
    assertEquals("hints", AztecWriterTest.decode(withQuietZone(matrix), new PDF417Reader()));
    // Any format other than PDF_417 is refused, even for a small box.
    assertThrows(IllegalArgumentException.class,
        () -> new Pdf417Writer().encode("x", BarcodeFormat.AZTEC, 10, 10));
  }

  /**
   * Copies every dark module into a matrix 20 modules wider and taller, offset by 10, which leaves
   * a 10-module blank border on each side.
   */
  private static BitMatrix withQuietZone(BitMatrix matrix) {
    BitMatrix padded = new BitMatrix(matrix.getWidth() + 20, matrix.getHeight() + 20);
    for (int y = 0; y < matrix.getHeight(); y++) {
      for (int x = 0; x < matrix.getWidth(); x++) {
        if (matrix.get(x, y)) {
          padded.set(x + 10, y + 10);
        }
      }
    }
    return padded;
  }
}
