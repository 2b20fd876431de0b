package com.welderia.imo.helper;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * The barcode formats the picture decoder looks for, in three groups: the one-dimensional
 * product and industrial codes, QR codes, and Data Matrix codes.
 */
public class QrCodeFormats {
  public static final Collection<BarcodeFormat> oneDFormats = Collections.unmodifiableSet(EnumSet.of(
      BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
      BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39,
      BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));

  public static final Collection<BarcodeFormat> qrCodeFormats =
      Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));

  public static final Collection<BarcodeFormat> dataMatrixFormats =
      Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.DATA_MATRIX));
}
