// Stand-in for the printer SDK's FormatUtilZpl (not the maker's code).
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;
import com.zebra.sdk.printer.FieldDescriptionData;
import com.zebra.sdk.printer.operations.internal.ObjectGrabberOperation;
import com.zebra.sdk.settings.internal.ConnectionUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper of a ZPL printer, bound to one connection: stored formats.
 */
public class FormatUtilZpl {

  private static final Pattern FIELD = Pattern.compile("\\^FN(\\d+)(?:\"([^\"]*)\")?");

  protected final Connection connection;

  public FormatUtilZpl(Connection connection) {
    this.connection = connection;
  }

  /** The ^FN fields of the stored format, in the order they appear. */
  public FieldDescriptionData[] getVariableFields(String formatName) throws ConnectionException, ZebraIllegalArgumentException {
    Matcher field = FIELD.matcher(new String(ObjectGrabberOperation.readFile(ConnectionUtil.selectConnection(connection), formatName)));
    List<FieldDescriptionData> fields = new ArrayList<FieldDescriptionData>();
    while (field.find()) {
      fields.add(new FieldDescriptionData(Integer.parseInt(field.group(1)), field.group(2)));
    }
    return fields.toArray(new FieldDescriptionData[0]);
  }

  /**
   * Recalls the format (^XF) and fills its fields: ^FNn^FDvalue^FS for each variable and
   * ^FNn^GF... for each image, in the charset given (null: the platform's).
   */
  public void printStoredFormat(String formatName, Map<Integer, String> variables, Map<Integer, ZebraImageI> images, String charSetName)
      throws ConnectionException, UnsupportedEncodingException {
    StringBuilder zpl = new StringBuilder("^XA^XF").append(formatName).append("^FS");
    for (Map.Entry<Integer, String> variable : new TreeMap<Integer, String>(variables).entrySet()) {
      zpl.append("^FN").append(variable.getKey()).append("^FD").append(variable.getValue()).append("^FS");
    }
    for (Map.Entry<Integer, ZebraImageI> image : new TreeMap<Integer, ZebraImageI>(images).entrySet()) {
      zpl.append("^FN").append(image.getKey()).append(GraphicsConversionUtilZpl.graphicField((ZebraImageInternal) image.getValue())).append("^FS");
    }
    zpl.append("^XZ");
    connection.write(charSetName == null ? zpl.toString().getBytes() : zpl.toString().getBytes(charSetName));
  }
}
