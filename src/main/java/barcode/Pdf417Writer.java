/*
 * Renders a string as a PDF417 barcode bitmap using ZXing's PDF417 encoder. encode turns optional
 * hints into encoder settings, a quiet-zone margin and an error-correction level. encodeData then
 * builds the symbol, picks its orientation and the largest whole scale that fits the requested
 * size, and buildMatrix copies it into a BitMatrix with margins.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer {

  public static BitMatrix buildMatrix(byte[][] input, int quietZonePixels) {
    // Width comes from the column count and height from the row count, each padded by the margin
    // on both sides; a 100x20 input with margin 30 gives 160x80.
    BitMatrix pdf417 = new BitMatrix(input[0].length + 2 * quietZonePixels, input.length + 2 * quietZonePixels);
    pdf417.clear();
    int y = pdf417.getHeight() - quietZonePixels - 1; // Add quiet zone on bottom, taking into account whiteSpace
    // Flip the matrix vertically and copy it too
    for (int i = 0; i < input.length; i++, y--) {
      for (int j = 0; j < input[0].length; j++) {
        if (input[i][j] == 1) {
          pdf417.set(j + quietZonePixels, y);
        }
      }
    }
    return pdf417;
  }

  public static BitMatrix encodeData(PDF417 encoder, String contents, int errorCorrectionLevel,
      int width, int height, int quietZonePixels) throws WriterException {
    encoder.generateBarcodeLogic(contents, errorCorrectionLevel);

    // Unscaled trial, 1 pixel per module across and 4 down, used only to choose orientation and
    // scale.
    byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);

    boolean rotated = false;
    // Rotates when the requested box and the symbol disagree in orientation, such as a tall box
    // (height > width) with a wide symbol, or the reverse.
    if ((height > width) != (originalScale[0].length < originalScale.length)) {
      originalScale = rotate(originalScale); // 90 degrees
      rotated = true;
    }

    // Integer division: a width of 400 over 180 columns gives 2. When the smaller ratio is 0 or 1,
    // the unscaled matrix is used as is, even if it is larger than requested.
    int scaleX = width / originalScale[0].length;
    int scaleY = height / originalScale.length;

    int scale = Math.min(scaleX, scaleY);

    if (scale > 1) {
      // Rebuilt from the encoder at the chosen scale, so it must be rotated again if the trial
      // was.
      byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
      if (rotated) {
        scaledMatrix = rotate(scaledMatrix);
      }
      return buildMatrix(scaledMatrix, quietZonePixels);
    } else {
      return buildMatrix(originalScale, quietZonePixels);
    }
  }

  /**
   * Rotates 90 degrees by moving element (y, x) to (x, rows - 1 - y); in a 2x3 input, element (0,
   * 2) lands at (2, 1) of the 3x2 result.
   */
  public static byte[][] rotate(byte[][] input) {
    byte[][] oldOrientation = input;
    byte[][] rotated = new byte[oldOrientation[0].length][oldOrientation.length];

    for (int y = 0; y < oldOrientation.length; y++) {
      int flipY = oldOrientation.length - y - 1;
      for (int x = 0; x < oldOrientation[0].length; x++) {
        rotated[x][flipY] = oldOrientation[y][x];
      }
    }

    return rotated;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format,
                                int width, int height, Map<EncodeHintType,?> hints)
      throws WriterException {
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    PDF417 encoder = new PDF417();

    int quietZonePixels = 30;
    int errorCorrectionLevel = 2;

    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        // Hint values are read through toString, so typed values and their string forms both work;
        // an unknown compaction name or a non-numeric margin or level makes valueOf or parseInt
        // throw.
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }

      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }

      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
          // This hint must be a Dimensions object; it is cast, not parsed.
          Dimensions pdf417 = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(pdf417.getMaxCols(), pdf417.getMinCols(), pdf417.getMaxRows(), pdf417.getMinRows());
      }

      if (hints.containsKey(EncodeHintType.MARGIN)) {
        quietZonePixels = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }

      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }

      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
    }

    return encodeData(encoder, contents, errorCorrectionLevel, width, height, quietZonePixels);
  }

}
