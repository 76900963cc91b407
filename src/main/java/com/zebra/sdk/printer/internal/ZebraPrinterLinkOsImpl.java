/*
 * Adapts a generic ZebraPrinter to the Link-OS printer interface by sending each call to one of
 * three places: the wrapped printer, a helper object built once in init, or an operation object
 * built fresh per call from the current connection, control language and Link-OS information.
 * Before many calls, private guard methods check the fixed control language and the connection's
 * type and open channels, and throw ConnectionException when the operation is not allowed. The
 * settings calls rewrap that exception as SettingsException. The connection itself lives in
 * genericPrinter and getConnection reads it on every call. setConnection pushes a new connection
 * into the printer, the settings list and a rebuilt tools helper.
 */
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelConnection;
import com.zebra.sdk.comm.StatusConnection;
import com.zebra.sdk.device.FileUtilLinkOs;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.printer.FieldDescriptionData;
import com.zebra.sdk.printer.FileDeletionOption;
import com.zebra.sdk.printer.FirmwareUpdateHandler;
import com.zebra.sdk.printer.FirmwareUpdaterLinkOs;
import com.zebra.sdk.printer.FormatUtilLinkOs;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterAlert;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterObjectProperties;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.ProfileUtil;
import com.zebra.sdk.printer.StorageInfo;
import com.zebra.sdk.printer.TcpPortStatus;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.printer.operations.internal.ConfigurationLabelPrinter;
import com.zebra.sdk.printer.operations.internal.FileStorer;
import com.zebra.sdk.printer.operations.internal.HostStatusOperation;
import com.zebra.sdk.printer.operations.internal.ImageStorer;
import com.zebra.sdk.printer.operations.internal.NetworkConfigurationLabelPrinter;
import com.zebra.sdk.printer.operations.internal.NetworkDefaulter;
import com.zebra.sdk.printer.operations.internal.NetworkResetter;
import com.zebra.sdk.printer.operations.internal.ObjectGrabberOperation;
import com.zebra.sdk.printer.operations.internal.ObjectsListingOperation;
import com.zebra.sdk.printer.operations.internal.PrinterCalibrator;
import com.zebra.sdk.printer.operations.internal.PrinterDefaulter;
import com.zebra.sdk.printer.operations.internal.PrinterResetter;
import com.zebra.sdk.printer.operations.internal.SettingsUpdaterOperation;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.internal.AlertsUtilLinkOs;
import com.zebra.sdk.settings.internal.ZebraSettingsListFromConnection;
import com.zebra.sdk.util.fileConversion.internal.DZ_UnwrapperStream;
import com.zebra.sdk.util.fileConversion.internal.HzoToDzConverterStream;
import com.zebra.sdk.util.fileConversion.internal.MPF_UnwrapperStream;
import com.zebra.sdk.util.internal.FileUtilities;
import com.zebra.sdk.util.internal.PrinterFileDescriptor;
import com.zebra.sdk.util.internal.PrinterFileMetadata;
import com.zebra.sdk.util.internal.ReflectionUtil;
import com.zebra.sdk.util.internal.ZPLUtilities;
import com.zebra.sdk.util.internal.ZipUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.IOUtils;

/**
 * Manages the connection to a Zebra Printer running Link-OS. In particular,
 * this class provides access to high level utilities for common printer actions
 * such as accessing profiles, determining the OS for the printer, and Zebra
 * Programming Language (ZPL) helper methods.
 */

public class ZebraPrinterLinkOsImpl implements ZebraPrinterLinkOs{

    /**
     * Settings reader and writer bound to the connection that genericPrinter held during init.
     * setConnection rebinds it, and every settings method except processSettingsViaMap goes
     * through it after the raw-channel line print guard.
     */
    public ZebraSettingsListFromConnection settings = null;
    protected ProfileUtil profile = null;
    protected AlertsUtilLinkOs alerts = null;
    protected FileUtilLinkOs fileUtil = null;
    protected FormatUtilLinkOs formatUtil = null;
    /**
     * Built from a connection and a language rather than from this object, so it keeps whichever
     * connection it was given until setConnection replaces it.
     */
    protected ToolsUtilLinkOsHelper toolsUtilHelper = null;
    /**
     * Comes from the overridable getFirmwareDownloader during init, so a subclass can supply its
     * own updater; all four firmware update methods delegate to it unchanged.
     */
    protected FirmwareUpdaterLinkOs fwDownloader = null;

    private LinkOsInformation linkOsInformation;
    /**
     * Holds the community name passed to PortStatus.getPortStatus. init sets it to "public", and
     * setGetCommunityName overwrites it without checking the value.
     */
    private String getCommunityName;
    /**
     * Fixed at construction, with no setter shown. Every line print guard and every per-call
     * operation reads this value, not anything queried from the device.
     */
    private PrinterLanguage language;
    /**
     * Owner of the live connection: getConnection, setConnection and many pass-through calls such
     * as printing stored formats, sending commands and listing files go to this object.
     */
    private ZebraPrinter genericPrinter;

    /**
     * Creates a printer based on a connection.
     *
     * @param conn the connection to the printer
     * @param linkOsInfo the Link-OS information.
     * @param printerControlLanguage the printerControlLanguage
     */
    public ZebraPrinterLinkOsImpl(Connection conn, LinkOsInformation linkOsInfo, PrinterLanguage printerControlLanguage){
        // Both fields are assigned before init runs, because init hands language to
        // ToolsUtilLinkOsHelper; calling init first would give that helper a null language.
        this.linkOsInformation = linkOsInfo;
        this.language = printerControlLanguage;
        // The connection is wrapped in a ZebraPrinterZpl whatever printerControlLanguage says. The
        // language field, not the wrapper type, is what the guards consult.
        init(new ZebraPrinterZpl(conn));
    }

    /**
     * Creates a printer based on a ZebraPrinter
     *
     * @param zebraPrinter the initialized ZebraPrinter instance
     * @param linkOsInfo the Link-OS information.
     * @param printerControlLanguage the printerControlLanguage
     */
    public ZebraPrinterLinkOsImpl(ZebraPrinter zebraPrinter, LinkOsInformation linkOsInfo, PrinterLanguage printerControlLanguage){
        this.linkOsInformation = linkOsInfo;
        this.language = printerControlLanguage;
        init(zebraPrinter);
    }

    /**
     * creates a profile, choosing the handling by connection type
     */
    private void createProfileZpl(OutputStream outputStream, Connection connection) throws ConnectionException, IOException, ZebraIllegalArgumentException {
        // A multichannel connection gets an extra check for a status-only state before the profile
        // is written; any other connection type writes the profile directly.
        if(connection instanceof MultichannelConnection) {
            createProfileZplMultiChannel(outputStream, (MultichannelConnection) connection);
        } else {
            createProfileZplSingleChannel(outputStream, connection);
        }
    }

    /**
     * creates a profile for printers that use the multiplex
     * connection types
     */
    private void createProfileZplMultiChannel(OutputStream outputStream, MultichannelConnection connection) throws ConnectionException, IOException, ZebraIllegalArgumentException{
        // Example: status channel connected and printing channel closed makes
        // isOnlySettingsChannelOpen true, so no profile is started. With both channels open, the
        // profile is created.
        if (isOnlySettingsChannelOpen(connection)) {
            throw new ConnectionException("Cannot create profiles for printers with only the status channel open.");
        } else {
            profile.createProfile(outputStream);
        }
    }

    /**
     * creates a profile for printers that use a single channel
     * connection
     */
    private void createProfileZplSingleChannel(OutputStream outputStream, Connection connection) throws IOException, ZebraIllegalArgumentException, ConnectionException {
        // No channel check is made here; the only guard on this path is the raw-channel line print
        // check in createProfile(OutputStream).
        profile.createProfile(outputStream);
    }

    /**
     * Downloads the font to the printer under the specified name
     *
     * @param inputStream the font data to download
     * @param printerFileName the printer file name, with the TTF or TTE extension
     * @throws ConnectionException if there is an error loading the file
     */
    private void downloadFont(InputStream inputStream, String printerFileName) throws ConnectionException {
        // The FileStorer needs metadata read from the font before the upload. Each branch gets
        // that metadata differently, and each leaves the upload stream positioned at the start of
        // the data. Both FileNotFoundException and IOException become a ConnectionException that
        // carries only the localized message.
        try {
            List<PrinterFileDescriptor> printerFileDescriptors = new ArrayList<PrinterFileDescriptor>();
            if (inputStream instanceof FileInputStream) {
                FileChannel fc = ((FileInputStream) inputStream)
                        .getChannel();
                // For files, the size comes from the channel without reading any bytes, so the
                // stream is still at its start when FileStorer reads it. The two "0000" arguments
                // are passed as given.
                PrinterFileMetadata metadata = new PrinterFileMetadata(fc.size(), "0000", "0000");
                printerFileDescriptors.add(new PrinterFileDescriptor(inputStream, printerFileName, metadata));
                // The descriptor list always holds exactly one entry, so one FileStorer execution
                // uploads one font.
                FileStorer fileStorer = new FileStorer(printerFileDescriptors, getConnection(), getPrinterControlLanguage(), linkOsInformation);
                fileStorer.execute();
                // The channel is closed only after execute returns, because FileStorer reads
                // through the same FileInputStream the channel belongs to.
                fc.close();
            } else if (inputStream.markSupported()) {
                // With a read limit of Integer.MAX_VALUE, the later reset stays valid however many
                // bytes the metadata constructor consumes.
                inputStream.mark(Integer.MAX_VALUE);
                PrinterFileMetadata metadata = new PrinterFileMetadata(inputStream);
                // reset rewinds to the mark, so the descriptor uploads the full font and not just
                // what is left after the metadata read.
                inputStream.reset();
                printerFileDescriptors.add(new PrinterFileDescriptor(inputStream, printerFileName, metadata));
                FileStorer fileStorer = new FileStorer(printerFileDescriptors, getConnection(), getPrinterControlLanguage(), linkOsInformation);
                fileStorer.execute();
            } else {
                // Streams that support neither a channel nor mark/reset are buffered completely in
                // memory, so very large inputs cost their whole size in heap.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The stream is copied to its end, however much of it available() reports.
                IOUtils.copy(inputStream, baos);
                // ByteArrayOutputStream.toByteArray returns a new copy on each call. The metadata
                // constructor consumes one stream over the bytes, and the descriptor gets an
                // independent second stream that starts at offset zero.
                PrinterFileMetadata metadata = new PrinterFileMetadata(new ByteArrayInputStream(baos.toByteArray()));
                printerFileDescriptors.add(new PrinterFileDescriptor(new ByteArrayInputStream(baos.toByteArray()), printerFileName, metadata));
                FileStorer fileStorer = new FileStorer(printerFileDescriptors, getConnection(), getPrinterControlLanguage(), linkOsInformation);
                fileStorer.execute();
            }
        } catch(FileNotFoundException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        } 
    }

    /**
     * Downloads the font to the printer under the specified name
     *
     * @param inputFile the file to download
     * @param printerFileName the printer file name, with the TTF or TTE extension
     * @throws ConnectionException if there is an error loading the file
     */
    private void downloadFont(String inputFile, String printerFileName) throws ConnectionException {
        // Opens the local file, then reuses the stream-based overload, which takes its
        // FileInputStream branch and so reads the size from the file channel.
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(inputFile);
            downloadFont(fileInputStream, printerFileName);
        } catch(FileNotFoundException e) {
            // A missing source file is reported as a ConnectionException, the only checked
            // exception this method declares.
            throw new ConnectionException(e.getLocalizedMessage());
        } finally {
            // The stream is closed here whether or not the upload failed; a failure while closing
            // is swallowed so it cannot replace an exception already being thrown.
            if(null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    //We are quiet here
                }
            }
        }
    }

    /**
     * @param filepath the path to the supplemental data file
     * @return True if the file contains supplemental data, false otherwise
     */
    private boolean hasSupplementalData(String filepath) throws FileNotFoundException, IOException{
        // The path is opened as a zip archive. This happens before any profile or backup load, so
        // a path that is not a readable archive fails here with an IOException.
        ZipUtil zip = new ZipUtil(filepath);

        // Only the entry named "profileSupplement.txt" is read; the result depends only on whether
        // it has content.
        byte[] data  = zip.extractEntry("profileSupplement.txt");
        // A non-empty entry counts as supplemental data; a zero-length entry returns false, so the
        // status-channel restriction for supplements does not apply.
        if(data.length > 0)
            return true;
        else
            return false;
    }

    /**
     * Init method for use in constructors; used to create internal structure of ZebraPrinterLinkOS
     *
     */
    private void init(ZebraPrinter genericPrinter){

        // Assigned first because the helper constructors below read
        // genericPrinter.getConnection(), and helpers that receive this may reach getConnection,
        // which dereferences this field.
        this.genericPrinter = genericPrinter;

        //Initialize internal helpers
        alerts = new AlertsUtilLinkOs(this);
        // alerts, profile, fileUtil and formatUtil receive this object rather than a connection,
        // so they are not rebuilt by setConnection.
        profile = new ProfileUtilLinkOsImpl(this);
        fileUtil = new FileUtilLinkOsImpl(this);
        formatUtil = new FormatUtilLinkOsImpl(this);
        // The tools helper is created with the current connection and with language, which the
        // constructors set before calling init.
        toolsUtilHelper = new ToolsUtilLinkOsHelper(genericPrinter.getConnection(), language);
        // This calls an overridable method from the constructor path, so an override runs before
        // the subclass's own field initializers, and any subclass field it reads still holds its
        // default value.
        fwDownloader = getFirmwareDownloader(this);
        // The settings list is bound to the connection that genericPrinter holds at this moment.
        settings = new ZebraSettingsListFromConnection(genericPrinter.getConnection());
        //intialize community name to public
        getCommunityName = "public";
    }

    /**
     * Check if only the settings channel is open on a printer
     * @param connection - the connection to check
     * @return true if the status channel opened, the print channel is closed
     */
    private boolean isOnlySettingsChannelOpen(MultichannelConnection connection) {
        // Example: status connected and printing connected gives false; status connected and
        // printing closed gives true; status closed gives false whatever the printing channel's
        // state.
        return connection.getStatusChannel().isConnected() && !connection.getPrintingChannel().isConnected();
    }

    /**
     * Handles printer commands which can't be carried out in line print mode.
     * @throws ConnectionException Thrown if printer is in line print mode
     */
    private void throwExceptionInLinePrintMode() throws ConnectionException {
        // Unlike the raw-only variant, this rejects line print mode on every connection type,
        // status connections included.
        if (getPrinterControlLanguage() == PrinterLanguage.LINE_PRINT) {
            throw new ConnectionException("Operation cannot be performed with a printer set to line print mode");
        }
    }

    /**
     * Handles printer commands which can't be carried out over the raw channel
     * in line print mode.
     *
     * @throws ConnectionException Thrown if printer is in line print mode and the raw channel is used.
     */
    private void throwExceptionInLinePrintModeRawOnly() throws ConnectionException {
        // The check applies only when language is LINE_PRINT; for any other language this method
        // never throws.
        Connection connection = getConnection();
        if (getPrinterControlLanguage() == PrinterLanguage.LINE_PRINT) {
            // For a multichannel connection it rejects only the state where the printing channel
            // is open and the status channel is closed. With both channels open it passes, because
            // the status channel is available.
            if (connection instanceof MultichannelConnection) {
                MultichannelConnection mcConnection = (MultichannelConnection) connection;
                if (mcConnection.getPrintingChannel().isConnected() && !mcConnection.getStatusChannel().isConnected()) {
                    throw new ConnectionException("Operation cannot be performed on raw channel with a printer set to line print mode");
                }
            } else if (!(connection instanceof StatusConnection)) {
                throw new ConnectionException("Operation cannot be performed on raw channel with a printer set to line print mode");
            }
        }
    }

    /**
     * Handles printer commands which can't be carried out using a Status Connection
     *
     * @throws ConnectionException Thrown if a status connection is used
     */
    private void throwExceptionStatusOnly() throws ConnectionException {
        // Applies in every printer language. It rejects a multichannel connection with only the
        // status channel open, and any plain StatusConnection.
        Connection connection = getConnection();
        if (connection instanceof MultichannelConnection) {
            if (isOnlySettingsChannelOpen((MultichannelConnection)connection)) {
                throw new ConnectionException("Operation cannot be performed with only the status channel open");
            }
        } else if (connection instanceof StatusConnection) {
            throw new ConnectionException("Operation cannot be performed over the status channel");
        }
    }

    /**
     * Handles specific printer commands which can't be carried out via a status
     * connection and are only used with supplemental data. This should only be used
     * in methods that accept a file which may contain supplemental data in addition to
     * the full Link-OS profile
     *
     * @param filepath the path to the supplemental data file in question
     * @throws ConnectionException Thrown if a status connection is used
     */
    private void throwExceptionSupplementalDataStatusOnly(String filepath)throws FileNotFoundException, IOException, ConnectionException{
        // The archive is opened first, and only a non-empty supplement triggers the connection
        // test, so a profile without a supplement can still be loaded over a status-only
        // connection.
        if(hasSupplementalData(filepath)){
            Connection connection = getConnection();
            if (connection instanceof MultichannelConnection) {
                if (isOnlySettingsChannelOpen((MultichannelConnection)connection)) {
                    throw new ConnectionException("Supplemental data cannot be sent with only the status channel open");
                }
            } else if (connection instanceof StatusConnection) {
                throw new ConnectionException("Supplemental data cannot be sent over the status channel");
            }
        }
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void calibrate() throws ConnectionException {
		// No guard is applied; PrinterCalibrator receives the language and decides how to
		// calibrate in each mode.
		PrinterCalibrator printerCalibrator = new PrinterCalibrator(getConnection(), getPrinterControlLanguage());
		printerCalibrator.execute();
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void configureAlert(PrinterAlert printerAlert) throws ConnectionException {
		// The guard runs here and again inside configureAlerts; wrapping the alert in a
		// one-element list lets the single and bulk paths share the same alerts.setAlerts call.
		throwExceptionInLinePrintModeRawOnly();
        configureAlerts(Arrays.asList(printerAlert));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void configureAlerts(List<PrinterAlert> printerAlerts) throws ConnectionException {
        throwExceptionInLinePrintModeRawOnly();
        alerts.setAlerts(printerAlerts);
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public void createBackup(String outputFile) throws IOException, ZebraIllegalArgumentException, ConnectionException {
		throwExceptionInLinePrintModeRawOnly();
		profile.createBackup(outputFile);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void createProfile(OutputStream outputStream) throws IOException, ZebraIllegalArgumentException, ConnectionException {
		throwExceptionInLinePrintModeRawOnly();
		// Goes through createProfileZpl, which adds the multichannel status-only check. The
		// file-path overload below calls profile.createProfile without that check.
		createProfileZpl(outputStream, getConnection());

	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void createProfile(String outputFile) throws IOException, ZebraIllegalArgumentException, ConnectionException {
		throwExceptionInLinePrintModeRawOnly();
		profile.createProfile(outputFile);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void deleteFile(String filename) throws ConnectionException {
		// No language or channel guard is applied before the file helper runs.
		fileUtil.deleteFile(filename);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void downloadTteFont(InputStream inputStream, String tteFileName)
			throws ConnectionException {
		// The caller's name is passed through FileUtilities.changeExtension with ".TTE" before
		// upload, so the name stored on the printer carries that extension.
		downloadFont(inputStream, FileUtilities.changeExtension(tteFileName, ".TTE"));
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void downloadTteFont(String tteFileName, String outputName)
			throws ConnectionException {
		// The first argument is the local source path; only outputName gets its extension changed,
		// and it names the file on the printer.
		downloadFont(tteFileName, FileUtilities.changeExtension(outputName, ".TTE"));
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void downloadTtfFont(InputStream inputStream, String ttfFileName)
			throws ConnectionException {
		// Same flow as the TTE overload, except that the stored name is given the ".TTF"
		// extension.
		downloadFont(inputStream, FileUtilities.changeExtension(ttfFileName, ".TTF"));
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void downloadTtfFont(String ttfFileName, String outputName)
			throws ConnectionException {
		// The local file at ttfFileName is read, and outputName with a ".TTF" extension names the
		// stored font.
		downloadFont(ttfFileName, FileUtilities.changeExtension(outputName, ".TTF"));
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getAllSettingValues() throws SettingsException {
        // The guard throws ConnectionException, but this method declares only SettingsException,
        // so the message is carried over into a new SettingsException and the original exception
        // is not attached as a cause.
        try {
            throwExceptionInLinePrintModeRawOnly();
        } catch (ConnectionException e) {
            throw new SettingsException(e.getMessage());
        }
        // The map comes from the settings list, which is bound to the connection last given to
        // init or setConnection.
        return settings.getAllSettingValues();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Setting> getAllSettings() throws SettingsException {
        try {
            throwExceptionInLinePrintModeRawOnly();
        } catch (ConnectionException e) {
            throw new SettingsException(e.getMessage());
        }
        return settings.getAllSettings();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<String> getAvailableSettings() throws SettingsException {
        try {
            throwExceptionInLinePrintModeRawOnly();
        } catch (ConnectionException e) {
            throw new SettingsException(e.getMessage());
        }
        // The returned ids are the key set that getAllSettingIds produces from the same settings
        // list.
        return settings.getAllSettingIds();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PrinterAlert> getConfiguredAlerts() throws ZebraIllegalArgumentException, ConnectionException {
        // Reading the configured alerts is subject to the same raw-channel line print rule as
        // writing them.
        throwExceptionInLinePrintModeRawOnly();
        return alerts.getAlerts();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Connection getConnection() {
        // Reading through genericPrinter on each call means that operations built per call pick up
        // a connection replaced by setConnection.
        return genericPrinter.getConnection();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PrinterStatus getCurrentStatus() throws ConnectionException {
        final Connection connection = getConnection();
        // A new status operation is built for every call, with no guard; it receives the language
        // so it can query status in the current mode.
        HostStatusOperation printerStatusRetriever = new HostStatusOperation(connection, getPrinterControlLanguage());
        return printerStatusRetriever.execute();
    }

    /**
     * Get a firmware downloader based on the interface.
     */
    protected FirmwareUpdaterLinkOs getFirmwareDownloader(ZebraPrinterLinkOs zebraPrinterLinkOs){
        // Subclasses override this to return a different updater. It runs during construction, so
        // it must not depend on subclass state that is set later.
        return new FirmwareUpdaterLinkOsBase(zebraPrinterLinkOs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getGetCommunityName() {
        // Returns the value set by init or by the most recent setGetCommunityName call.
        return this.getCommunityName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LinkOsInformation getLinkOsInformation() {
        return this.linkOsInformation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getObjectFromPrinter(OutputStream outStream, String objectPath) throws ConnectionException, ZebraIllegalArgumentException{
        // Object retrieval goes straight to the file helper; no language or channel guard is
        // applied in this class.
        fileUtil.getObjectFromPrinter(outStream, objectPath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getObjectFromPrinter(String objectPath) throws ConnectionException, ZebraIllegalArgumentException{
        return fileUtil.getObjectFromPrinter(objectPath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getObjectFromPrinterViaFtp(final OutputStream outStream, String ftpAddress, String filePath) throws ConnectionException, ZebraIllegalArgumentException{
        // Transfer goes through the FTP address supplied by the caller rather than through the
        // printer connection used elsewhere here.
        fileUtil.getObjectFromPrinterViaFtp(outStream, ftpAddress, filePath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getObjectFromPrinterViaFtp(String ftpAddress, String filePath) throws ConnectionException, ZebraIllegalArgumentException{
        return fileUtil.getObjectFromPrinterViaFtp(ftpAddress, filePath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<TcpPortStatus> getPortStatus() throws ConnectionException{
        // Port status is fetched using the connection genericPrinter holds now and the stored
        // community name, which defaults to "public".
        return PortStatus.getPortStatus(genericPrinter.getConnection(), this.getGetCommunityName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PrinterLanguage getPrinterControlLanguage() {
        // Returns the language fixed at construction; this is the value that both line print
        // guards compare against PrinterLanguage.LINE_PRINT.
        return language;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getPrinterDownloadableObjectFromPrinter(String objectPath) throws ConnectionException, ZebraIllegalArgumentException{
        // Delegates to the file helper with no guard in this class.
        return fileUtil.getPrinterDownloadableObjectFromPrinter(objectPath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSettingRange(String settingId) throws SettingsException {
        // Same wrapping as the other settings reads: a rejected connection state surfaces as
        // SettingsException with the original message.
        try {
            throwExceptionInLinePrintModeRawOnly();
        } catch (ConnectionException e) {
            throw new SettingsException(e.getMessage());
        }
        return settings.getSettingRange(settingId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSettingType(String settingId) throws SettingsException {
        try {
            throwExceptionInLinePrintModeRawOnly();
        } catch (ConnectionException e) {
            throw new SettingsException(e.getMessage());
        }
        return settings.getSettingType(settingId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSettingValue(String settingId) throws SettingsException, ConnectionException, ZebraIllegalArgumentException {
        // This method also declares ConnectionException, so the guard's exception propagates
        // unchanged rather than being rewrapped as with getSettingRange.
        throwExceptionInLinePrintModeRawOnly();
        return settings.getValue(settingId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getSettingsValues(List<String> settingIds) throws SettingsException, ConnectionException, ZebraIllegalArgumentException {
        // As with getSettingValue, the guard's ConnectionException is not converted here.
        throwExceptionInLinePrintModeRawOnly();
        return settings.getValues(settingIds);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<StorageInfo> getStorageInfo() throws ConnectionException{
        // Storage information comes from the file helper with no guard applied in this class.
        return fileUtil.getStorageInfo();
    }

	/**
     * {@inheritDoc}
	 */
	@Override
	public FieldDescriptionData[] getVariableFields(String formatName) {
		// A pure pass-through to the wrapped printer; it declares no exceptions and applies no
		// guard.
		return genericPrinter.getVariableFields(formatName);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSettingReadOnly(String settingId) throws SettingsException {
        try {
            throwExceptionInLinePrintModeRawOnly();
        } catch (ConnectionException e) {
            throw new SettingsException(e.getMessage());
        }
        // The guard here is the raw-channel line print check, rewrapped as SettingsException like
        // the other settings calls.
        return settings.isSettingReadOnly(settingId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSettingValid(String settingId, String value) throws SettingsException {
        try {
            throwExceptionInLinePrintModeRawOnly();
        } catch (ConnectionException e) {
            throw new SettingsException(e.getMessage());
        }
        // Validation is delegated to the settings list with the same raw-channel line print guard
        // in front.
        return settings.isSettingValid(settingId, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSettingWriteOnly(String settingId) throws SettingsException {
        try {
            throwExceptionInLinePrintModeRawOnly();
        } catch (ConnectionException e) {
            throw new SettingsException(e.getMessage());
        }
        return settings.isSettingWriteOnly(settingId);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadBackup(String inputFile) throws IOException, ConnectionException {
        // Order matters: the cheap language and channel guard runs first, then the archive is
        // opened to look for a supplement, and only then is the backup loaded.
        throwExceptionInLinePrintModeRawOnly();
        throwExceptionSupplementalDataStatusOnly(inputFile);
        profile.loadBackup(inputFile);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadBackup(String inputFile, boolean reboot) throws IOException, ConnectionException {
        // Same checks as the one-argument overload; the reboot flag goes to profile.loadBackup
        // unchanged.
        throwExceptionInLinePrintModeRawOnly();
        throwExceptionSupplementalDataStatusOnly(inputFile);
        profile.loadBackup(inputFile, reboot);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadProfile(String inputFile) throws IOException, ConnectionException {
		// Loading a profile follows the backup sequence: language guard, then the supplement check
		// that opens the file, then the load itself.
		throwExceptionInLinePrintModeRawOnly();
		throwExceptionSupplementalDataStatusOnly(inputFile);
		profile.loadProfile(inputFile);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadProfile(String inputFile, FileDeletionOption deleteAllFiles, boolean reboot) throws IOException, ConnectionException {
		// The deletion option and reboot flag reach profile.loadProfile only after both guards
		// have passed.
		throwExceptionInLinePrintModeRawOnly();
		throwExceptionSupplementalDataStatusOnly(inputFile);
		profile.loadProfile(inputFile, deleteAllFiles, reboot);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void printConfigurationLabel() throws ConnectionException{
        // No guard is applied; the operation receives linkOsInformation alongside the language.
        ConfigurationLabelPrinter configLabelPrinter = new ConfigurationLabelPrinter(getConnection(), getPrinterControlLanguage(), linkOsInformation);
        configLabelPrinter.execute();
   }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printDirectoryLabel() throws ConnectionException {
        // Rejected in line print mode on any connection type. Printing goes through
        // toolsUtilHelper, which uses the connection it was built with or was last given by
        // setConnection.
        throwExceptionInLinePrintMode();
        toolsUtilHelper.printDirectoryLabel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printImage(ZebraImageI zebraImage, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException {
        // Two guards run in order: line print mode on any channel, then status-only connections.
        // Only after both pass is the image sent to the wrapped printer.
        throwExceptionInLinePrintMode();
        throwExceptionStatusOnly();
        genericPrinter.printImage(zebraImage, x, y, width, height, insideFormat);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printImage(String imagePath, int x, int y)
            throws ConnectionException, IOException {
        throwExceptionInLinePrintMode();
        throwExceptionStatusOnly();
        // Loading the image from imagePath is left to the wrapped printer, which is why
        // IOException is declared.
        genericPrinter.printImage(imagePath, x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printImage(String imagePath, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException, IOException {
        throwExceptionInLinePrintMode();
        throwExceptionStatusOnly();
        genericPrinter.printImage(imagePath, x, y, width, height, insideFormat);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printNetworkConfigurationLabel() throws ConnectionException{
        NetworkConfigurationLabelPrinter networkConfigLabelPrinter = new NetworkConfigurationLabelPrinter(getConnection(), getPrinterControlLanguage(), linkOsInformation);
        networkConfigLabelPrinter.execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printStoredFormat(String formatName, Map<Integer, String> variables) throws ConnectionException {
		// Stored formats are rejected in line print mode, but unlike images there is no
		// status-only check before the wrapped printer is called.
		throwExceptionInLinePrintMode();
		genericPrinter.printStoredFormat(formatName, variables);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printStoredFormat(String formatName, Map<Integer, String> variables, String charSetName) throws ConnectionException, UnsupportedEncodingException {
		// The charset name reaches the wrapped printer unchanged; an unknown name surfaces as
		// UnsupportedEncodingException from that call.
		throwExceptionInLinePrintMode();
		genericPrinter.printStoredFormat(formatName, variables, charSetName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printStoredFormat(String formatName, String[] variables) throws ConnectionException {
		// Positional-array variant with the same single line print guard as the map form.
		throwExceptionInLinePrintMode();
		genericPrinter.printStoredFormat(formatName, variables);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printStoredFormat(String formatName, String[] variables, String charSetName) throws ConnectionException, UnsupportedEncodingException {
		throwExceptionInLinePrintMode();
		genericPrinter.printStoredFormat(formatName, variables, charSetName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, String> variables) throws ConnectionException {
        // Variable-graphics printing uses both guards and goes through formatUtil rather than the
        // wrapped printer.
        throwExceptionInLinePrintMode();
        throwExceptionStatusOnly();
        formatUtil.printStoredFormatWithVarGraphics(formatName, variables);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, String> variables, String charSetName) throws ConnectionException {
        throwExceptionInLinePrintMode();
        throwExceptionStatusOnly();
        formatUtil.printStoredFormatWithVarGraphics(formatName, variables, charSetName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, ZebraImageI> externalGraphics, Map<Integer, String> variables) throws ConnectionException {
        // The externalGraphics and variables maps are passed on to formatUtil after both guards
        // pass.
        throwExceptionInLinePrintMode();
        throwExceptionStatusOnly();
        formatUtil.printStoredFormatWithVarGraphics(formatName, externalGraphics, variables);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printStoredFormatWithVarGraphics(String formatName, Map<Integer, ZebraImageI> externalGraphics, Map<Integer, String> variables, String charSetName) throws ConnectionException {
        throwExceptionInLinePrintMode();
        throwExceptionStatusOnly();
        formatUtil.printStoredFormatWithVarGraphics(formatName, externalGraphics, variables, charSetName);
    }
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, String> processSettingsViaMap(Map<String, String> settingsDict) throws SettingsException,
			ConnectionException {
		// No guard is applied, so this path works in line print mode on any channel. The operation
		// returns the map produced by process.
		SettingsUpdaterOperation settingsUpdater = new SettingsUpdaterOperation(getConnection(), 
				settingsDict, getPrinterControlLanguage());
		return settingsUpdater.process();
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void removeAlert(PrinterAlert printerAlert) throws ConnectionException {
		// instanceof is false only when printerAlert is null, so a null argument is silently
		// ignored and nothing is sent.
		if (printerAlert instanceof PrinterAlert) {
			// The replacement alert keeps only the condition and destination of the one given and
			// fills every other constructor argument with false, an empty string or zero. Sending
			// it through configureAlert applies the normal guard and alert update.
			PrinterAlert newPrinterAlert = new PrinterAlert(printerAlert.getCondition(), printerAlert.getDestination(), false, false, "", 0, false);
			configureAlert(newPrinterAlert);
		}
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void removeAllAlerts() throws ConnectionException {
		// Same raw-channel line print guard as configureAlerts before the alert helper clears
		// every alert.
		throwExceptionInLinePrintModeRawOnly();
        alerts.removeAllAlerts();
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() throws ConnectionException {
        // Each reset builds a new operation from the current connection and language, with no
        // guard.
        PrinterResetter resetter = new PrinterResetter(getConnection(), getPrinterControlLanguage());
        resetter.execute();
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public void resetNetwork() throws ConnectionException {
    	// Network reset follows the same per-call operation pattern, also with no guard.
    	NetworkResetter resetter = new NetworkResetter(getConnection(), getPrinterControlLanguage());
		resetter.execute();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void restoreDefaults() throws ConnectionException {
        // Restoring printer defaults applies no guard; the language decides inside
        // PrinterDefaulter how the command is sent.
        PrinterDefaulter defaulter = new PrinterDefaulter(getConnection(), getPrinterControlLanguage());
        defaulter.execute();
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void restoreNetworkDefaults() throws ConnectionException{
        // Network defaults are restored through a fresh NetworkDefaulter, again without a guard.
        NetworkDefaulter defaulter = new NetworkDefaulter(getConnection(), getPrinterControlLanguage());
        defaulter.execute();
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public String[] retrieveFileNames() throws ConnectionException, ZebraIllegalArgumentException {
		// File listing is done entirely by the wrapped printer.
		return genericPrinter.retrieveFileNames();
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String[] retrieveFileNames(String[] filePatterns)
			throws ConnectionException, ZebraIllegalArgumentException {
		// The filter patterns are passed to the wrapped printer as given.
		return genericPrinter.retrieveFileNames(filePatterns);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void retrieveFormatFromPrinter(OutputStream outputStream, String fileName) throws ConnectionException {
		// Three stream references are kept so that the finally block can close every layer that
		// was opened. IOUtils.closeQuietly ignores null, which covers branches where a layer was
		// never created.
		InputStream stream = null;
		InputStream streamToUnwrap = null;
		HzoToDzConverterStream hzoConverterStream = null;
		try {
			// The operation downloads the stored object and returns a stream whose concrete type
			// tells which encoding was received.
			stream = new ObjectGrabberOperation(fileName, getConnection(), getPrinterControlLanguage(), getLinkOsInformation()).execute();

			// Only a MultipartFormReceiverStream gets the multipart unwrapper. Any other stream
			// type is assumed to need HZO-to-DZ conversion followed by DZ unwrapping.
			if (stream instanceof MultipartFormReceiverStream) {
				// Received a multipart form so unwrap it
				streamToUnwrap = new MPF_UnwrapperStream(stream);
			} else {
				// Otherwise convert HZO to DZ, then unwrap the DZ
				hzoConverterStream = new HzoToDzConverterStream(stream);
				streamToUnwrap = new DZ_UnwrapperStream(hzoConverterStream);
			}

			// The body is framed between start and end markers, each passed through
			// ZPLUtilities.replaceAllWithInternalCharacters before being converted to bytes.
			outputStream.write(ZPLUtilities.replaceAllWithInternalCharacters("^XA").getBytes());
			// stream ^GF format to output stream.
			int c = streamToUnwrap.read();
			// read returns -1 only at end of stream, so every unwrapped byte is copied one at a
			// time until the stream ends.
			while (c != -1) {
				outputStream.write(c);
				c = streamToUnwrap.read();
			}
			// If reading fails partway through, the end marker is never written, and the caller's
			// output stream keeps a partial format.
			outputStream.write(ZPLUtilities.replaceAllWithInternalCharacters("^XZ").getBytes());
		} catch (IOException e) {
			// IO and illegal-argument failures both become ConnectionException carrying only the
			// localized message.
			throw new ConnectionException(e.getLocalizedMessage());
		} catch (ZebraIllegalArgumentException iae) {
			throw new ConnectionException(iae.getLocalizedMessage());
		} finally {
			// Each layer is closed individually in the finally block, so a failure in any step
			// still releases the streams that were opened.
			IOUtils.closeQuietly(stream);
			IOUtils.closeQuietly(hzoConverterStream);
			IOUtils.closeQuietly(streamToUnwrap);
		}
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public byte[] retrieveFormatFromPrinter(String fileName) throws ConnectionException {
		// The whole retrieved format is collected in memory and returned as one array; failures
		// propagate from the stream overload before any bytes are returned.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		retrieveFormatFromPrinter(byteArrayOutputStream, fileName);
		return byteArrayOutputStream.toByteArray();
	}

    /**
	 * {@inheritDoc}
	 */
	@Override
	public List<PrinterObjectProperties> retrieveObjectsProperties() throws ConnectionException, ZebraIllegalArgumentException {
		// Object listing uses a fresh operation with the current connection, language and Link-OS
		// information.
		ObjectsListingOperation operation = new ObjectsListingOperation(getConnection(), getPrinterControlLanguage(), linkOsInformation);
		return operation.execute();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendCommand(String command) throws ConnectionException {
		// Commands go to the wrapped printer unguarded, so they are sent even in line print mode
		// or over a status channel.
		genericPrinter.sendCommand(command);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void sendCommand(String command, String encoding) throws ConnectionException, UnsupportedEncodingException {
		genericPrinter.sendCommand(command, encoding);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void sendFileContents(String fileName) throws ConnectionException {
		// File contents are sent by the wrapped printer without any guard in this class.
		genericPrinter.sendFileContents(fileName);
	}

    /**
     *{@inheritDoc}
     */
    @Override
    public void sendFileContents(String fileName, ProgressMonitor monitor) throws ConnectionException {
        // The monitor is handed to the wrapped printer, which reports progress through it.
        genericPrinter.sendFileContents(fileName, monitor);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setClock(String dateTime) throws ConnectionException, ZebraIllegalArgumentException{
        // The clock is set through the tools helper, which carries the connection it was built
        // with; no guard is applied here.
        toolsUtilHelper.setClock(dateTime);
    }

    /**
     * Set the connection instance for this ZebraPrinter instance.
     */
    @Override
    public void setConnection(Connection connection) {
        // toolsUtilHelper holds its connection, so it is made again for the new one.
        genericPrinter.setConnection(connection);
        // The settings list keeps its own connection reference and must be rebound here. Helpers
        // built with this object are not rebuilt, and per-call operations pick up the change
        // through getConnection.
        settings.setConnection(connection);
        toolsUtilHelper = new ToolsUtilLinkOsHelper(connection, language);
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public void setGetCommunityName(String getCommunityName) {
        // The new name is used the next time getPortStatus runs.
        this.getCommunityName = getCommunityName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSetting(String key, String value) throws SettingsException {
        // A line print rejection is reported as SettingsException, the only exception this method
        // declares.
        try {
            throwExceptionInLinePrintModeRawOnly();
        } catch (ConnectionException e) {
            throw new SettingsException(e.getMessage());
        }
        // The key and value go to the settings list, which is bound to the connection last set.
        settings.setSetting(key, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSettings(Map<String, String> settingNameValuePairMap) throws SettingsException {
        try {
            throwExceptionInLinePrintModeRawOnly();
        } catch (ConnectionException e) {
            throw new SettingsException(e.getMessage());
        }
        // The whole map is handed to the settings list in one call after the guard.
        settings.setSettings(settingNameValuePairMap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeFileOnPrinter(String filepath) throws ConnectionException, IOException, ZebraIllegalArgumentException{
        // Storage is left to the file helper; no guard is applied in this class.
        fileUtil.storeFileOnPrinter(filepath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeFileOnPrinter(String filepath, String dstFileName) throws ConnectionException, IOException, ZebraIllegalArgumentException{
        fileUtil.storeFileOnPrinter(filepath, dstFileName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeFileOnPrinter(byte[] data, String destinationFilename) throws ConnectionException, ZebraIllegalArgumentException{
        // The in-memory variant also goes straight to the file helper.
        fileUtil.storeFileOnPrinter(data, destinationFilename);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeImage(String fileName, ZebraImageI zebraImage, int maxWidth, int maxHeight)
            throws ConnectionException, ZebraIllegalArgumentException {
        // A new ImageStorer is built for each call from the current connection, language and
        // Link-OS information, and no guard is applied.
        new ImageStorer(getConnection(), getPrinterControlLanguage(), getLinkOsInformation()).execute(fileName, zebraImage, maxWidth, maxHeight);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeImage(String fileName, String sourceFilePath, int maxWidth, int maxHeight)
            throws ConnectionException, ZebraIllegalArgumentException, IOException {
        // The source image is loaded through ReflectionUtil.invokeZebraImageFactory_getImage, then
        // stored the same way as the ZebraImageI overload.
        new ImageStorer(getConnection(), getPrinterControlLanguage(), getLinkOsInformation()).execute(fileName, ReflectionUtil.invokeZebraImageFactory_getImage(sourceFilePath), maxWidth, maxHeight);
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public void updateFirmware(String firmwareFilePath, long timeoutMilliseconds , FirmwareUpdateHandler fwhandler) throws ConnectionException,
			ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException {
		// The updater chosen by getFirmwareDownloader receives the path, timeout and handler
		// unchanged.
		fwDownloader.updateFirmware(firmwareFilePath, timeoutMilliseconds, fwhandler);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateFirmware(String firmwareFilePath, FirmwareUpdateHandler fwhandler) throws ConnectionException,
			ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException {
		// Variant without an explicit timeout; it passes straight to the same updater.
		fwDownloader.updateFirmware(firmwareFilePath, fwhandler);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateFirmwareUnconditionally(String firmwarePackagePath,
			long timeoutMills, FirmwareUpdateHandler handler)
			throws ConnectionException, ZebraPrinterLanguageUnknownException,
			ZebraIllegalArgumentException, DiscoveryException,
			TimeoutException, FileNotFoundException {

		// The unconditional path is delegated with the caller's timeout and handler.
		fwDownloader.updateFirmwareUnconditionally(firmwarePackagePath, timeoutMills, handler);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateFirmwareUnconditionally(String firmwarePackagePath,
			FirmwareUpdateHandler handler) throws ConnectionException,
			ZebraPrinterLanguageUnknownException,
			ZebraIllegalArgumentException, DiscoveryException,
			TimeoutException, FileNotFoundException {

		// Unconditional update without a timeout argument, handled entirely by the updater.
		fwDownloader.updateFirmwareUnconditionally(firmwarePackagePath, handler);
	}
}
