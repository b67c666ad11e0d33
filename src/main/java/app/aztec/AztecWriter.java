package app.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import app.util.g_2;

import app.chain.a_2;
import app.chain.c_2;

import vf.b_2;

/**
 * Encodes text as an Aztec symbol and scales it by a whole number to fit the requested size.
 */
public final class AztecWriter implements g_2 {
    public static b_2 encode(String contents,
                                                     BarcodeFormat format,
                                                     int width,
                                                     int height,
                                                     Charset charset,
                                                     int eccPercent,
                                                     int layers) {

        // Any format other than AZTEC throws before anything is encoded.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException(
                    "Can only encode AZTEC, but got " + format);
        }

        // Characters the charset cannot map are replaced by its default replacement bytes, not
        // rejected.
        byte[] bytes = contents.getBytes(charset);
        return render(c_2.d(bytes, eccPercent, layers), width, height);
    }

    public static b_2 render(a_2 aztec, int width, int height) {

        b_2 code = aztec.a();
        // A missing matrix is an error rather than an empty image.
        if (code == null) {
            throw new IllegalStateException();
        }
        int inputWidth = code.i();
        int inputHeight = code.h();
        // The output is never smaller than the symbol. A 0x0 request gives the symbol at scale 1
        // with no padding.
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);

        // One scale for both axes keeps modules square. For example, a 23x23 symbol in 100x80
        // gives min(4, 3) = 3, so padding is (100-69)/2 = 15 left and (80-69)/2 = 5 top.
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        // Center the scaled code within the requested dimensions
        int leftPadding = (outputWidth - inputWidth * multiple) / 2;
        int topPadding = (outputHeight - inputHeight * multiple) / 2;

        b_2 output = new b_2(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (code.g(inputX, inputY)) {
                    output.l(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    @Override
    public b_2 a(String contents,
                                                   BarcodeFormat format,
                                                   int width,
                                                   int height,
                                                   Map<EncodeHintType,?> hints) {

        // Defaults used when no hints are given or a hint is absent.
        Charset charset = StandardCharsets.ISO_8859_1;
        int eccPercent = 33;
        int layers = 0;

        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // Hint values are read through toString, so a Charset or its name both work. An
                // unknown name or a non-numeric number throws.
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
