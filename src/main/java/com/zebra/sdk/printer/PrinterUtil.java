package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.internal.ConnectionBuilderInternal;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.printer.internal.GraphicsConversionUtilCpcl;
import com.zebra.sdk.printer.internal.GraphicsConversionUtilZpl;
import com.zebra.sdk.printer.operations.internal.HostStatusOperation;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.internal.ConnectionUtil;
import com.zebra.sdk.util.internal.ZPLUtilities;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.IOUtils;

/**
 * A general utility class for common operations such as issuing printer
 * commands or getting data from the printer.
 * 
 * This class makes use of {@link ZebraPrinterLinkOs} to
 * interface with the printer. The output is a result of the operation itself.
 * No parsing is needed from the user.
 * 
 */
public class PrinterUtil {

	private PrinterUtil() {
		// The class has no instances and only static utility methods.
	}

	/**
	 * Convert a ZebraImage object to a ZPL or CPCL representation
	 * 
	 * @param image ZebraImage to convert
	 * @param xPosition Set the horizontal position before printing the image
	 * @param yPosition Set the vertical position before printing the image
	 * @param fileName The filename to use to reference the image, must end with the extension for the output data (GRF, PNG, PCX)
	 * @param out OutputStream to send the converted data to
	 * @throws ZebraIllegalArgumentException
	 *             if a parameter is null or the file extension is not supported
	 * @throws IOException if there's an error writing to the stream
	 */
	public static void convertGraphic(String fileName,
			final ZebraImageI image, int xPosition,
			int yPosition, OutputStream out)
			throws ZebraIllegalArgumentException, IOException {
		// Null is checked first because the extension lookup below dereferences fileName.
		if (fileName == null || image == null || out == null) {
			throw new ZebraIllegalArgumentException("Parameter cannot be null");
		}
		// The output language comes from the file name's extension, not from any printer, so no
		// connection is involved. The image must be a ZebraImageInternal instance or the cast
		// below fails.
		PrinterLanguage printerLanguage = getPrinterLanguageFromFileExtension(fileName);
		(printerLanguage == PrinterLanguage.CPCL ? new GraphicsConversionUtilCpcl()
				: new GraphicsConversionUtilZpl()).sendImageToStream(fileName, (ZebraImageInternal) image,
				xPosition, yPosition, out);
	}

	/**
	 * Convert a ZebraImage object to a ZPL or CPCL representation
	 * 
	 * @param image ZebraImage to convert
	 * @param fileName The filename to use to reference the image, must end with the extension for the output data (GRF, PNG, PCX)
	 * @param out OutputStream to send the converted data to
	 * @throws ZebraIllegalArgumentException
	 *             if a parameter is null or the file extension is not supported
	 * @throws IOException if there's an error writing to the stream
	 */
	public static void convertGraphic(String fileName,
			final ZebraImageI image, OutputStream out)
			throws ZebraIllegalArgumentException, IOException {
		// The image is placed at position 0,0.
		convertGraphic(fileName, image, 0, 0, out);
	}

	/**
	 * Creates a backup of the printer's settings and files
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param backupFileName
	 *            Device filename on which to create the backup
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws IOException
	 *             if there is an I/O problem
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws ZebraIllegalArgumentException
	 * @throws NotALinkOsPrinterException
	 */
	public static void createBackup(String source, String backupFileName)
			throws ConnectionException, IOException,
			ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.createBackup(backupFileName);
		} finally {
			// printerLinkOs stays null when getLinkOsPrinter throws, so there is nothing to close
			// here. Every method below repeats this open, act, close pattern, and the connection
			// is closed even when the action throws.
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Creates a profile with the contents of the printer's memory
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param profileFileName
	 *            Device filename to save the profile
	 * @throws IOException
	 *             if there is an I/O problem
	 * @throws ZebraIllegalArgumentException
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void createProfile(String source, String profileFileName)
			throws IOException, ZebraIllegalArgumentException,
			ConnectionException, ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.createProfile(profileFileName);
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Deletes a file from the printer
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param fileToDelete
	 *            The filename to delete. Can contain the . and * wildcards
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void deleteFile(String source, String fileToDelete)
			throws ConnectionException, ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.deleteFile(fileToDelete);
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Deletes a file or all files matching a wildcard from the printer
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param fileToDelete
	 *            The filename to delete. Can contain the . and * wildcards
	 * @return The files which were deleted
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws ZebraIllegalArgumentException
	 * @throws NotALinkOsPrinterException
	 */
	public static String[] deleteFileReportDeleted(String source,
			String fileToDelete) throws ConnectionException,
			ZebraPrinterLanguageUnknownException,
			ZebraIllegalArgumentException, NotALinkOsPrinterException {
		List<String> deleted = new ArrayList<String>();
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);

			// The deleted names are worked out by difference: list every file before the delete,
			// then strike out each name still present afterwards. Whatever remains is reported as
			// deleted, so the wildcard never has to be matched locally.
			String[] fileList = printerLinkOs.retrieveFileNames();
			deleted.addAll(Arrays.asList(fileList));

			printerLinkOs.deleteFile(fileToDelete);

			fileList = printerLinkOs.retrieveFileNames();
			// Each surviving name removes only one matching entry from the snapshot. If nothing
			// matched the wildcard, both lists hold the same names and the result is an empty
			// array.
			for (String file : fileList)
				deleted.remove(file);

		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
		// The list is copied into a new array, so the caller gets a fixed snapshot of the deleted
		// names.
		return deleted.toArray(new String[0]);
	}

	/**
	 * Works on a connection the caller supplies, which is neither opened nor closed here. The
	 * caller keeps ownership of it.
	 */
	public static PrinterStatus getCurrentStatus(Connection conn, PrinterLanguage language)
			throws ConnectionException {
		
		return new HostStatusOperation(conn, language).execute();
	}

	/**
	 * Opens a connection to the printer at the given connection string and wraps it as a Link-OS
	 * printer. On success the caller owns the open connection and must close it through
	 * getConnection().
	 */
	private static ZebraPrinterLinkOs getLinkOsPrinter(String source)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		Connection connection = ConnectionBuilderInternal.build(source);
		connection.open();
		ZebraPrinterLinkOs zebraPrinterLinkOs;
		try {
			ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);
			zebraPrinterLinkOs = ZebraPrinterFactory
					.createLinkOsPrinter(printer);
		} catch (ConnectionException | ZebraPrinterLanguageUnknownException e) {
			// No printer object reaches the caller, so the connection is closed here.
			connection.close();
			throw e;
		}
        // The caller never gets a printer object in this case, so its finally block cannot reach
        // the connection. It is therefore closed here before throwing.
        if (zebraPrinterLinkOs == null) {
            connection.close();
            throw new NotALinkOsPrinterException();
        }
		return zebraPrinterLinkOs;
	}

	/**
	 * Get an object from the printer
	 * 
	 * @param outputStream
	 *            The output stream to write the data to
	 * @param source
	 *            The connection string for the printer
	 * @param remoteFilePath
	 *            Full path on the printer to retrieve
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 * @throws ZebraIllegalArgumentException
	 */
	public static void getObjectFromPrinter(OutputStream outputStream,
			String source, String remoteFilePath) throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException, ZebraIllegalArgumentException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.getObjectFromPrinter(outputStream, remoteFilePath);
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Get an object from the printer
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param remoteFilePath
	 *            Full path on the printer to retrieve
	 * @return The object data
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 * @throws ZebraIllegalArgumentException
	 */
	public static byte[] getObjectFromPrinter(String source,
			String remoteFilePath) throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException, ZebraIllegalArgumentException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);

			// The finally block runs after the data has been read, so the connection closes before
			// the bytes are returned.
			return printerLinkOs.getObjectFromPrinter(remoteFilePath);
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Get an object from the printer via ftp
	 * 
	 * @param outputStream
	 *            The output stream to write the data to
	 * @param source
	 *            The connection string for the printer
	 * @param ftpPath
	 *            - path on ftp server
	 * @param remoteFilePath
	 *            Full path on the printer to retrieve
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 * @throws ZebraIllegalArgumentException
	 */
	public static void getObjectFromPrinterViaFtp(OutputStream outputStream,
			String source, String remoteFilePath, String ftpPath)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException, ZebraIllegalArgumentException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);

			printerLinkOs.getObjectFromPrinterViaFtp(outputStream,
					remoteFilePath, ftpPath);
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Get an object from the printer via ftp
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param ftpPath
	 *            - path on ftp server
	 * @param remoteFilePath
	 *            Full path on the printer to retrieve
	 * @return The object data
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 * @throws ZebraIllegalArgumentException
	 */
	public static byte[] getObjectFromPrinterViaFtp(String source,
			String remoteFilePath, String ftpPath) throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException, ZebraIllegalArgumentException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			return printerLinkOs.getObjectFromPrinterViaFtp(remoteFilePath,
					ftpPath);
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Get the printer odometer values
	 * 
	 * @param source
	 *            The connection string
	 * @return The printer odometer values
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static List<String> getOdometerStatus(String source)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		List<String> odometerData = new ArrayList<String>();
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			Connection conn = printerLinkOs.getConnection();

			// Each value is a separate SGD query on the same open connection. The list always
			// holds these eleven labelled lines in this fixed order.
			odometerData.add("Total Print Length: "
					+ SGD.GET("odometer.total_print_length", conn));
			odometerData.add("Head Clean Count: "
					+ SGD.GET("odometer.headclean", conn));
			odometerData.add("Label Dot Length: "
					+ SGD.GET("odometer.label_dot_length", conn));
			odometerData.add("Head New: " + SGD.GET("odometer.headnew", conn));
			odometerData.add("Latch Open Count: "
					+ SGD.GET("odometer.latch_open_count", conn));
			odometerData.add("User Resettable Counter: "
					+ SGD.GET("odometer.media_marker_count", conn));
			odometerData.add("User Resettable Counter 1: "
					+ SGD.GET("odometer.media_marker_count1", conn));
			odometerData.add("User Resettable Counter 2: "
					+ SGD.GET("odometer.media_marker_count2", conn));
			odometerData.add("User Label Resettable Counter: "
					+ SGD.GET("odometer.user_label_count", conn));
			odometerData.add("User Label Resettable Counter 1: "
					+ SGD.GET("odometer.user_label_count1", conn));
			odometerData.add("User Label Resettable Counter 2: "
					+ SGD.GET("odometer.user_label_count2", conn));

		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
		return odometerData;
	}

	/**
	 * Get the printer port status data
	 * 
	 * @param source
	 *            The connection string
	 * @return The port status data
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static List<TcpPortStatus> getPortStatus(String source)
			throws ConnectionException,
		ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);

			return printerLinkOs.getPortStatus();
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	private static PrinterLanguage getPrinterLanguageFromFileExtension(String fileExt) throws ZebraIllegalArgumentException {
		PrinterLanguage printerLanguage = null;
		// The extension is whatever follows the last dot. A dot at index 0 is treated like no dot
		// at all, so ".png" and "logo" are both rejected.
		int extDelimiter = fileExt.lastIndexOf('.');
		if (extDelimiter > 0) {
			// The extension is trimmed and upper-cased before comparing. For example, "logo.png "
			// gives "PNG", which maps to ZPL, and "Logo.Pcx" gives "PCX", which maps to CPCL.
			String ext = fileExt.substring(extDelimiter + 1).trim()
					.toUpperCase();
			if (ext.equals("GRF") || ext.equals("PNG")) {
				printerLanguage = PrinterLanguage.ZPL;
			} else if (ext.equals("PCX")) {
				printerLanguage = PrinterLanguage.CPCL;
			}
		}
		// Any extension other than GRF, PNG or PCX leaves the language null and ends in the
		// exception below.
		if (printerLanguage != null) {
			return printerLanguage;
		}
		throw new ZebraIllegalArgumentException("Unsupported file type for graphics conversion");
	}
	
	
	/**
	 * Get the printer status
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @return The list of printer status descriptions
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static List<String> getPrinterStatus(String source)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		List<String> printerStatusMessages = new ArrayList<String>();
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			PrinterStatus printerStatus = printerLinkOs.getCurrentStatus();

			PrinterStatusMessages msgs = new PrinterStatusMessages(printerStatus);
			String[] prnStatus = msgs.getStatusMessage();

			// A printer that is ready yields the single "Ready To Print" line in place of the
			// status messages. The three queue and batch lines below are added in either case.
			if (printerStatus.isReadyToPrint)
				printerStatusMessages.add("Ready To Print");
			else {
				for (String status : prnStatus) {
					printerStatusMessages.add(status);
				}
			}
			printerStatusMessages.add("Partial format is in progress: "
					+ Boolean.toString(printerStatus.isPartialFormatInProgress));
			printerStatusMessages.add("Labels remaining in queue: "
					+ printerStatus.numberOfFormatsInReceiveBuffer);
			printerStatusMessages.add("Printing "
					+ printerStatus.labelsRemainingInBatch
					+ " labels remaining in current batch");

		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
		return printerStatusMessages;
	}

	/**
	 * Get the printer settings map
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @return The printer settings
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 * @throws SettingsException
	 */
	public static Map<String, Setting> getSettingsFromPrinter(String source)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException, SettingsException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			return printerLinkOs.getAllSettings();
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * List files in the printer connected over the provided connection string
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param wildcard
	 *            The filename to look for. Can contain the . and * wildcards
	 * @return The list of filenames
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 * @throws ConnectionException
	 * @throws ZebraIllegalArgumentException
	 */
	public static String[] listFiles(String source, String wildcard)
			throws ConnectionException, ZebraIllegalArgumentException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);

			return ZPLUtilities.filterFileList(printerLinkOs.retrieveFileNames(), wildcard);
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Load a backup to the printer
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param backupFileName
	 *            Device filename to load
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws IOException
	 *             if there is an I/O problem
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void loadBackup(String source, String backupFileName)
			throws ConnectionException, IOException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		// Debug messages are off by default.
		loadBackup(source, backupFileName, false);
	}

	/**
	 * Load a backup to the printer
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param backupFileName
	 *            Device filename to load
	 * @param isDebug
	 *            Display debugging messages
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws IOException
	 *             if there is an I/O problem
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void loadBackup(String source, String backupFileName,
			boolean isDebug) throws ConnectionException, IOException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.loadBackup(backupFileName, isDebug);
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Load a profile to the printer
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param profileFileName
	 *            Device filename to load
	 * @param options
	 *            The FileDeletionOption delete setting
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws IOException
	 *             if there is an I/O problem
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void loadProfile(String source, String profileFileName,
			FileDeletionOption options) throws ConnectionException,
			IOException, ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		// Debug messages are off by default.
		loadProfile(source, profileFileName, options, false);
	}

	/**
	 * Load a profile to the printer
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param profileFileName
	 *            Device filename to load
	 * @param options
	 *            The FileDeletionOption delete setting
	 * @param isDebug
	 *            Display debugging messages
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws IOException
	 *             if there is an I/O problem
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void loadProfile(String source, String profileFileName,
			FileDeletionOption options, boolean isDebug)
			throws ConnectionException, IOException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.loadProfile(profileFileName, options, isDebug);
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Print a printer configuration label
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void printConfigLabel(String source)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.printConfigurationLabel();
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Print the list of files
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void printDirectoryLabel(String source)
			throws ConnectionException, ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.printDirectoryLabel();
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Print a printer network configuration label
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void printNetworkConfigLabel(String source)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.printNetworkConfigurationLabel();
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Return the printer's status as a single string
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @return The printer status string
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 *
	 */
	public static String quickStatus(String source)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);

			PrinterStatus printerStatus = printerLinkOs.getCurrentStatus();

			PrinterStatusMessages msgs = new PrinterStatusMessages(printerStatus);
			String[] prnStatus = msgs.getStatusMessage();

			// When the printer is not ready, only the first status message is returned.
			return printerStatus.isReadyToPrint ? "Ready To Print"
					: prnStatus[0];
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Reset the printer network
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void resetNetwork(String source) throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.resetNetwork();
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Reset the printer
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void resetPrinter(String source) throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.reset();
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Restore the printer network to the default settings
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void restoreNetworkDefaults(String source)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.restoreNetworkDefaults();
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Restore the printer to the default settings
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws NotALinkOsPrinterException
	 */
	public static void restorePrinterDefaults(String source)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			printerLinkOs.restoreDefaults();
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Send the data to the printer on the provided connection string. The
	 * content will be sent based on the ConnectionBuilder to detect the
	 * connection type to use
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param in
	 *            The InputStream containing the content to send to the printer
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws IOException
	 *             if there is a problem with the input stream
	 */
	public static void sendContents(String source, InputStream in)
			throws ConnectionException, IOException {
		// The contents are sent with the "UTF8" encoding name, which the stream overload does not
		// use.
		sendContents(source, in, "UTF8");
	}

	/**
	 * Send the data to the printer on the provided connection string. The
	 * content will be sent based on the ConnectionBuilder to detect the
	 * connection type to use
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param in
	 *            The InputStream containing the content to send to the printer
	 * @param encoding
	 *            Not used; the stream's bytes are sent as they are
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws IOException
	 *             if there is a problem with the input stream
	 */
	public static void sendContents(String source, InputStream in,
			String encoding) throws ConnectionException, IOException {
		Connection connection = null;
		try {
			connection = ConnectionBuilderInternal.build(source);

			connection.open();

			// The stream is read to its end, however much of it available() reports, and all of
			// it is written to the printer.
			connection.write(IOUtils.toByteArray(in));
		} finally {
			if (connection != null)
				connection.close();
		}
	}

	/**
	 * Send the data to the printer on the provided connection string. The
	 * content will be sent based on the ConnectionBuilder to detect the
	 * connection type to use
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param contents
	 *            The contents data to send to the printer
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws IOException
	 *             if there is a problem with the input stream
	 */
	public static void sendContents(String source, String contents)
			throws ConnectionException, IOException {
		// The string is encoded as "UTF8" before sending.
		sendContents(source, contents, "UTF8");
	}

	/**
	 * Send the data to the printer on the provided connection string. The
	 * content will be sent based on the ConnectionBuilder to detect the
	 * connection type to use
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param contents
	 *            The contents data to send to the printer
	 * @param charSet
	 *            The String encoding to use
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws IOException
	 *             if there is a problem converting the contents to the provided
	 *             charSet
	 */
	public static void sendContents(String source, String contents,
			String charSet) throws ConnectionException, IOException {
		// The stream overload sends every encoded byte. The charSet is applied here, when the string
		// becomes bytes; the stream overload sends those bytes unchanged.
		sendContents(source,
				new ByteArrayInputStream(contents.getBytes(charSet)));
	}

	/**
	 * Send the JSON data to the printer on the provided connection string. The
	 * JSON will be sent based on the ConnectionBuilder to detect the connection
	 * type to use, on the connection selected for the printer
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param in
	 *            The JSON contents
	 * @param charSet
	 *            Not used; the stream's bytes are sent as they are
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws IOException
	 *             if there is a problem with the input stream
	 */
	public static void sendJSON(String source, InputStream in, String charSet)
			throws ConnectionException, IOException {
		Connection connection = null;
		try {
			connection = ConnectionBuilderInternal.build(source);

			connection.open();

			// The selected connection replaces the built one. It is the one that is written to and
			// the one that is closed in the finally block.
			connection = ConnectionUtil.selectConnection(connection);

			connection.write(IOUtils.toByteArray(in));
		} finally {
			if (connection != null)
				connection.close();
		}
	}

	/**
	 * Set the printer clock
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param timestamp
	 *            The value to set
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws ZebraIllegalArgumentException
	 * @throws NotALinkOsPrinterException
	 */
	public static void setClock(String source, String timestamp)
			throws ConnectionException,
			ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, NotALinkOsPrinterException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);

			printerLinkOs.setClock(timestamp);
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}

	/**
	 * Store file to printer
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param sourceFile
	 *            The file on local drive.
	 * @param destinationFormatted
	 *            The destination path and file on printer. Can be null
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws ZebraIllegalArgumentException
	 * @throws IOException
	 * @throws NotALinkOsPrinterException
	 */
	public static void storeFile(String source, String sourceFile, String destinationFormatted) 
			throws ConnectionException, ZebraPrinterLanguageUnknownException, NotALinkOsPrinterException, ZebraIllegalArgumentException, IOException {
		ZebraPrinterLinkOs printerLinkOs = null;
		try {
			printerLinkOs = getLinkOsPrinter(source);
			// With a null destination, the single-argument overload is used and the printer-side
			// name is chosen there.
			if (destinationFormatted != null) {
				printerLinkOs.storeFileOnPrinter(sourceFile, destinationFormatted);
			} else {
				printerLinkOs.storeFileOnPrinter(sourceFile);
			}
		} finally {
			if (printerLinkOs != null)
				printerLinkOs.getConnection().close();
		}
	}
	
	/**
	 * Update printer firmware 
	 * 
	 * @param source
	 *            The connection string for the printer
	 * @param firmwarePath
	 *            The firmware file path
	 * @param waitTime
	 * 			  Maximum amount of time to wait to find the newly updated printer
	 * @throws ConnectionException
	 *             if there is a problem communicating with the printer
	 * @throws ZebraPrinterLanguageUnknownException
	 *             if the printer doesn't report a language
	 * @throws DiscoveryException
	 *             error while trying to find the printer after the firmware was updated.
	 * @throws TimeoutException
	 *            printer was not found after the firmware was updated within the waiting time. 
	 * @throws FileNotFoundException
	 *            if the file is not available or cannot be accessed
     *
	 */
	public static void updateFirmware(String source, String firmwarePath,  long waitTime) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException{
		// The connection is built outside the try block, so a failure while building it skips the
		// close below. Once built, the connection is closed even if opening it fails.
		Connection connection = ConnectionBuilderInternal.build(source);
		try {
			connection.open();
			ZebraPrinterLinkOs printerLinkOs = ZebraPrinterFactory.createLinkOsPrinter(ZebraPrinterFactory.getInstance(connection));
			// A printer that is not Link-OS is skipped without an error, unlike the other methods,
			// which throw NotALinkOsPrinterException.
			if(printerLinkOs != null){
				// The handler ignores every callback, so no progress or completion is reported
				// back to the caller. The call itself waits up to waitTime for the updated
				// printer.
				printerLinkOs.updateFirmware(firmwarePath, waitTime, new FirmwareUpdateHandler() {
					
					@Override
					public void progressUpdate(int bitsSent, int totalBits) { }
					
					@Override
					public void printerOnline(ZebraPrinterLinkOs linkPrinter, String fwVersion) {  }
					
					@Override
					public void firmwareDownloadComplete() {  }
				});
			}
		}
		finally {
			connection.close();
		}
	}
}
