/*
 * Decodes QR codes and Code 128 barcodes from Android bitmaps with ZXing. The decode hints are
 * built once in the static block, and one MultiFormatReader is shared by every call. decodeBitmap
 * turns pixels into a luminance source and hands it to decodeBinaryBitmap.
 */
package com.ixvoro.android.discovery.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;

public class QrCodeDecoder {

    private static final HashMap<DecodeHintType, Object> hints = new HashMap<>();

    static {
        Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.QR_CODE));
        //兼容一维码
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.CODE_128));
        // Restricting the formats limits which decoders the reader tries; the UTF-8 hint sets the
        // character set used for decoded text.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    private static final MultiFormatReader reader = new MultiFormatReader();

    public static Result decodeBinaryBitmap(LuminanceSource bitmap) throws NotFoundException {
        // HybridBinarizer turns luminance into black and white using local thresholds.
        // NotFoundException is thrown when no code in the allowed formats is found.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(bitmap));
        return reader.decode(binaryBitmap, hints);
    }

    public static Result decodeBitmap(Bitmap bitmap) throws NotFoundException {
        int lWidth = bitmap.getWidth();
        int lHeight = bitmap.getHeight();

        // One int per pixel: a 640x480 bitmap needs 307200 entries, with rows read at a stride
        // equal to the width.
        int[] pixels = new int[lWidth * lHeight];

        bitmap.getPixels(pixels, 0, lWidth, 0, 0, lWidth, lHeight);
        LuminanceSource source = new RGBLuminanceSource(lWidth, lHeight, pixels);
        return decodeBinaryBitmap(source);
    }

}
