/*
 * Turns text into an Aztec barcode bitmap through ZXing's Writer interface. The hints overload
 * reads the character set, error-correction percent and layer count from the map. When a hint is
 * absent it uses ISO-8859-1, 33 and 0, and hands the values to the static encode. That method
 * rejects any other format, converts the text to bytes and lets Encoder build the symbol. render
 * then scales the symbol's module matrix by a whole-number factor and centres it in an output at
 * least as large as the symbol.
 */
package app.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import com.google.zxing.Writer;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

public final class AztecWriter implements Writer {
    public static BitMatrix encode(String contents,
                                                     BarcodeFormat format,
                                                     int width,
                                                     int height,
                                                     Charset charset,
                                                     int eccPercent,
                                                     int layers) {

        // The format is checked before the text is converted or encoded, so a wrong format fails
        // without doing any encoding work.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException(
                    "Can only encode AZTEC, but got " + format);
        }

        byte[] bytes = contents.getBytes(charset);
        return render(Encoder.encode(bytes, eccPercent, layers), width, height);
    }

    /**
     * Requested sizes smaller than the symbol are raised to the symbol size, so the output never
     * crops it. For example, a 23×23 symbol asked for at 100×100 gives a 100×100 matrix with
     * 4×4-pixel modules, while at 10×10 it gives a 23×23 matrix with 1-pixel modules.
     */
    public static BitMatrix render(AztecCode aztec, int width, int height) {

        BitMatrix code = aztec.getMatrix();
        if (code == null) {
            throw new IllegalStateException();
        }
        int inputWidth = code.getWidth();
        int inputHeight = code.getHeight();
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);

        // Integer division floors, and the output is never smaller than the input, so the factor
        // is at least 1. Taking the smaller of the two ratios keeps modules square.
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        // Center the scaled code within the requested dimensions
        int leftPadding = (outputWidth - inputWidth * multiple) / 2;
        // Because division floors, an odd leftover pixel lands on the right or bottom edge. For
        // example, width 101 with 92 used pixels gives 4 pixels on the left and 5 on the right.
        int topPadding = (outputHeight - inputHeight * multiple) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (code.get(inputX, inputY)) {
                    // Each dark module becomes a filled multiple×multiple square, and light
                    // modules stay unset.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        // Passing null hints makes the other overload fall back to its default charset, error
        // correction and layers.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                                                   BarcodeFormat format,
                                                   int width,
                                                   int height,
                                                   Map<EncodeHintType,?> hints) {

        Charset charset = StandardCharsets.ISO_8859_1;
        int eccPercent = 33;
        int layers = 0;

        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // Hint values go through toString, so both strings and numbers are accepted. An
                // unknown charset name makes Charset.forName throw, and a non-integer number hint
                // throws NumberFormatException.
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encode(contents, format, width, height, charset, eccPercent, layers);
    }
}
