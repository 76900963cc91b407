// Stand-in for the printer SDK's ZebraPrinterLinkOs (not the maker's code).
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * A printer running Link-OS.
 */
public interface ZebraPrinterLinkOs extends ZebraPrinter {

  LinkOsInformation getLinkOsInformation();

  List<PrinterAlert> getConfiguredAlerts() throws ZebraIllegalArgumentException, ConnectionException;

  List<PrinterObjectProperties> retrieveObjectsProperties() throws ConnectionException, ZebraIllegalArgumentException;

  List<StorageInfo> getStorageInfo() throws ConnectionException;

  List<TcpPortStatus> getPortStatus() throws ConnectionException;

  Map<String, Setting> getAllSettings() throws SettingsException;

  Map<String, String> getAllSettingValues() throws SettingsException;

  Map<String, String> getSettingsValues(List<String> settingIds) throws SettingsException, ConnectionException, ZebraIllegalArgumentException;

  Map<String, String> processSettingsViaMap(Map<String, String> settingsDict) throws SettingsException, ConnectionException;

  Set<String> getAvailableSettings() throws SettingsException;

  String getGetCommunityName();

  String getSettingRange(String settingId) throws SettingsException;

  String getSettingType(String settingId) throws SettingsException;

  String getSettingValue(String settingId) throws SettingsException, ConnectionException, ZebraIllegalArgumentException;

  boolean isSettingReadOnly(String settingId) throws SettingsException;

  boolean isSettingValid(String settingId, String value) throws SettingsException;

  boolean isSettingWriteOnly(String settingId) throws SettingsException;

  byte[] getObjectFromPrinter(String objectPath) throws ConnectionException, ZebraIllegalArgumentException;

  byte[] getObjectFromPrinterViaFtp(String ftpAddress, String filePath) throws ConnectionException, ZebraIllegalArgumentException;

  byte[] getPrinterDownloadableObjectFromPrinter(String objectPath) throws ConnectionException, ZebraIllegalArgumentException;

  byte[] retrieveFormatFromPrinter(String fileName) throws ConnectionException;

  void calibrate() throws ConnectionException;

  void configureAlert(PrinterAlert printerAlert) throws ConnectionException;

  void configureAlerts(List<PrinterAlert> printerAlerts) throws ConnectionException;

  void createBackup(String outputFile) throws IOException, ZebraIllegalArgumentException, ConnectionException;

  void createProfile(OutputStream outputStream) throws IOException, ZebraIllegalArgumentException, ConnectionException;

  void createProfile(String outputFile) throws IOException, ZebraIllegalArgumentException, ConnectionException;

  void deleteFile(String filename) throws ConnectionException;

  void downloadTteFont(InputStream inputStream, String tteFileName) throws ConnectionException;

  void downloadTteFont(String tteFileName, String outputName) throws ConnectionException;

  void downloadTtfFont(InputStream inputStream, String ttfFileName) throws ConnectionException;

  void downloadTtfFont(String ttfFileName, String outputName) throws ConnectionException;

  void getObjectFromPrinter(OutputStream outStream, String objectPath) throws ConnectionException, ZebraIllegalArgumentException;

  void getObjectFromPrinterViaFtp(OutputStream outStream, String ftpAddress, String filePath) throws ConnectionException, ZebraIllegalArgumentException;

  void loadBackup(String inputFile) throws IOException, ConnectionException;

  void loadBackup(String inputFile, boolean reboot) throws IOException, ConnectionException;

  void loadProfile(String inputFile) throws IOException, ConnectionException;

  void loadProfile(String inputFile, FileDeletionOption deleteAllFiles, boolean reboot) throws IOException, ConnectionException;

  void printConfigurationLabel() throws ConnectionException;

  void printDirectoryLabel() throws ConnectionException;

  void printNetworkConfigurationLabel() throws ConnectionException;

  void printStoredFormatWithVarGraphics(String formatName, Map<Integer, String> variables) throws ConnectionException;

  void printStoredFormatWithVarGraphics(String formatName, Map<Integer, String> variables, String charSetName) throws ConnectionException;

  void printStoredFormatWithVarGraphics(String formatName, Map<Integer, ZebraImageI> externalGraphics, Map<Integer, String> variables) throws ConnectionException;

  void printStoredFormatWithVarGraphics(String formatName, Map<Integer, ZebraImageI> externalGraphics, Map<Integer, String> variables, String charSetName) throws ConnectionException;

  void removeAlert(PrinterAlert printerAlert) throws ConnectionException;

  void removeAllAlerts() throws ConnectionException;

  void reset() throws ConnectionException;

  void resetNetwork() throws ConnectionException;

  void restoreDefaults() throws ConnectionException;

  void restoreNetworkDefaults() throws ConnectionException;

  void retrieveFormatFromPrinter(OutputStream outputStream, String fileName) throws ConnectionException;

  void setClock(String dateTime) throws ConnectionException, ZebraIllegalArgumentException;

  void setGetCommunityName(String getCommunityName);

  void setSetting(String key, String value) throws SettingsException;

  void setSettings(Map<String, String> settingNameValuePairMap) throws SettingsException;

  void storeFileOnPrinter(String filepath) throws ConnectionException, IOException, ZebraIllegalArgumentException;

  void storeFileOnPrinter(String filepath, String dstFileName) throws ConnectionException, IOException, ZebraIllegalArgumentException;

  void storeFileOnPrinter(byte[] data, String destinationFilename) throws ConnectionException, ZebraIllegalArgumentException;

  void storeImage(String fileName, String sourceFilePath, int maxWidth, int maxHeight) throws ConnectionException, ZebraIllegalArgumentException, IOException;

  void storeImage(String fileName, ZebraImageI zebraImage, int maxWidth, int maxHeight) throws ConnectionException, ZebraIllegalArgumentException;

  void updateFirmware(String firmwareFilePath, FirmwareUpdateHandler fwhandler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException;

  void updateFirmware(String firmwareFilePath, long timeoutMilliseconds, FirmwareUpdateHandler fwhandler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException;

  void updateFirmwareUnconditionally(String firmwarePackagePath, FirmwareUpdateHandler handler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException;

  void updateFirmwareUnconditionally(String firmwarePackagePath, long timeoutMills, FirmwareUpdateHandler handler) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException, DiscoveryException, TimeoutException, FileNotFoundException;
}
