package barcode.writer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import linear.CodabarEncoder;
import linear.Code39Encoder;
import linear.Code93Encoder;
import linear.Ean13Encoder;
import linear.Ean8Encoder;
import linear.ItfEncoder;
import linear.UpcEEncoder;

import matrix.DataMatrixEncoder;

import qr.QrEncoder;

import shared.AztecEncoder;
import shared.Pdf417Encoder;

import upc.UpcAEncoder;

import java.util.Map;

/**
 * Maps each BarcodeFormat to one concrete writer and forwards the call unchanged; no encoding
 * happens here.
 */
public final class BarcodeWriterRouter implements BarcodeWriter {

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        BarcodeWriter writer;
        // A new writer is built on every call, so no encoder state is shared between calls or
        // threads.
        switch (format) {
            case EAN_8: writer = new Ean8Encoder(); break;
            case UPC_E: writer = new UpcEEncoder(); break;
            case EAN_13: writer = new Ean13Encoder(); break;
            case UPC_A: writer = new UpcAEncoder(17); break;
            case QR_CODE: writer = new QrEncoder(5); break;
            case CODE_39: writer = new Code39Encoder(); break;
            case CODE_93: writer = new Code93Encoder(); break;
            case CODE_128: writer = new Code128Writer(); break;
            case ITF: writer = new ItfEncoder(); break;
            case PDF_417: writer = new Pdf417Encoder(4); break;
            case CODABAR: writer = new CodabarEncoder(); break;
            case DATA_MATRIX: writer = new DataMatrixEncoder(7); break;
            case AZTEC: writer = new AztecEncoder(3); break;
            // Formats without a case here fail with IllegalArgumentException instead of
            // WriterException.
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // All arguments, including format and hints, pass through as given; size and hint handling
        // belong to the chosen writer.
        return writer.encode(contents, format, width, height, hints);
    }
}
