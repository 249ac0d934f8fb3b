/*
 * Checks that BarcodeWriterRouter encodes each of thirteen ZXing formats to a non-empty bit matrix
 * and rejects MAXICODE with IllegalArgumentException.
 */
package barcode.writer;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class BarcodeWriterRouterTest {
    private final BarcodeWriterRouter router = new BarcodeWriterRouter();

    @Test
    public void encodesEveryListedFormat() throws Exception {
        // Each content fits its symbology. EAN-8, UPC-E, EAN-13 and UPC-A get one digit short of
        // full length so the check digit is computed, and UPC-E starts with 0. ITF has an even
        // digit count, and Codabar has A and B as start and stop characters.
        Map<BarcodeFormat, String> contents = new LinkedHashMap<>();
        contents.put(BarcodeFormat.EAN_8, "1234567");
        contents.put(BarcodeFormat.UPC_E, "0123456");
        contents.put(BarcodeFormat.EAN_13, "123456789012");
        contents.put(BarcodeFormat.UPC_A, "12345678901");
        contents.put(BarcodeFormat.QR_CODE, "hello");
        contents.put(BarcodeFormat.CODE_39, "HELLO");
        contents.put(BarcodeFormat.CODE_93, "HELLO");
        contents.put(BarcodeFormat.CODE_128, "hello");
        contents.put(BarcodeFormat.ITF, "123456");
        contents.put(BarcodeFormat.PDF_417, "hello");
        contents.put(BarcodeFormat.CODABAR, "A123B");
        contents.put(BarcodeFormat.DATA_MATRIX, "hello");
        contents.put(BarcodeFormat.AZTEC, "hello");
        for (Map.Entry<BarcodeFormat, String> entry : contents.entrySet()) {
            // Each format is asked for 200 by 200 with no hints; only a non-zero width and height
            // are checked, not the bars themselves.
            BitMatrix matrix = router.encode(entry.getValue(), entry.getKey(), 200, 200, null);
            assertTrue(entry.getKey() + " has bars", matrix.getWidth() > 0 && matrix.getHeight() > 0);
        }
    }

    @Test
    public void refusesAnUnlistedFormat() {
        assertThrows(IllegalArgumentException.class,
                () -> router.encode("x", BarcodeFormat.MAXICODE, 10, 10, null));
    }
}
