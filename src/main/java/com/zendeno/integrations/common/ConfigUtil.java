/*
 * Static helpers that find the installed executable, its native libraries and a shared properties
 * file, and report facts about the host platform. The properties file is found by walking up from
 * the directory that holds this class, and each get or set reloads it from disk. OS_NAME and
 * OS_ARCH are read once at class load, and every platform check, descriptor and executable name is
 * derived from them. findExecutableCandidate searches upward from a platform default and from each
 * PATH entry. Environment variables come from running a shell command once, and the result is
 * cached in envVars.
 */
package com.zendeno.integrations.common;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class ConfigUtil {
   /**
    * File name that findProperties looks for in the plugin directory and each of its ancestors.
    */
   public static final String ZENDENO_PROPERTIES = "zendeno.properties";
   public static final String ZENDENO_IDENTIFIER = "zendenoIdentifier";
   public static final String ZENDENO_EXECUTABLE = "zendenoExecutable";
   public static final String TIMESTAMP = "timestamp";

   private static final String URL_FILE_PREFIX = "file:";
   private static final String URL_JAR_PREFIX = "jar:file:";
   private static final String CODESOURCE_PREFIX = "code-source:";

   /**
    * Lowercased once at class load, so every isX check compares against lowercase prefixes.
    */
   private static final String OS_NAME = System.getProperty("os.name").toLowerCase();
   private static final String OS_ARCH = System.getProperty("os.arch").toLowerCase();

   /**
    * Null until the first getEnvironmentVariables call fills it. Its keys are uppercased by
    * readEnvironment.
    */
   private static Map envVars;

   /**
    * No cache: every call locates and parses the file again, so a value written by setProperty is
    * seen on the next read.
    */
   public static String getProperty(String key) {
      return getProperty(ZENDENO_PROPERTIES, key);
   }

   public static void setProperty(String key, String value) {
      setProperty(ZENDENO_PROPERTIES, key, value);
   }

   public static String getIdentifier() {
      return getProperty(ZENDENO_IDENTIFIER);
   }

   public static void setIdentifier(String s) {
      setProperty(ZENDENO_IDENTIFIER, s);
   }

   public static String getExecutable() {
      return getProperty(ZENDENO_EXECUTABLE);
   }

   public static void setExecutable(String s) {
      setProperty(ZENDENO_EXECUTABLE, s);
   }

   public static String getAgentJar() {
      // When no executable has been stored, getProfilerDir falls back to the current working
      // directory, so this path is relative to wherever the process started.
      return new File(getProfilerDir(), "agent.jar").getAbsolutePath();
   }

   public static String getLibraryPath() {
      return new File(getProfilerDir(), getPlatformDescriptor(false)).getAbsolutePath();
   }

   public static String getLibraryPath(boolean is64Bit) {
      return new File(getProfilerDir(), getPlatformDescriptor(is64Bit)).getAbsolutePath();
   }

   /**
    * Plain substring match. A string containing the flag with "=true" gives true, and the same
    * flag with "=false" gives false.
    */
   public static boolean is64Bit(String vmParams) {
      return vmParams.indexOf("-Djprofiler.64bit=true") >= 0;
   }

   /**
    * The first matching branch wins, so the order of checks matters. For example, Linux on an
    * architecture that is neither x86 nor PPC falls through to "unknown".
    */
   public static String getPlatformDescriptor(boolean is64Bit) {
      if (isWindows()) {
         return is64Bit ? "windows-x64" : "windows";
      } else if (isMacOS()) {
         return "macos";
      } else if (isLinux() && isX86()) {
         return is64Bit ? "linux-x64" : "linux-x86";
      } else if (isLinux() && isPpc()) {
         return is64Bit ? "linux-ppc64" : "linux-ppc";
      } else if (isSolaris() && OS_ARCH.startsWith("sparc")) {
         return is64Bit ? "solaris-sparcv9" : "solaris-sparc";
      } else if (isSolaris() && isX86()) {
         return is64Bit ? "solaris-x64" : "solaris-x86";
      } else if (isAix()) {
         return is64Bit ? "" : "";
      } else if (isHpux() && OS_ARCH.startsWith("pa_risc")) {
         return is64Bit ? "hpux-parisc64" : "hpux-parisc";
      } else if (isHpux()) {
         return is64Bit ? "" : "";
      } else if (isFreeBSD()) {
         return is64Bit ? "freebsd-x64" : "freebsd-x86";
      }
      return "unknown";
   }

   private static boolean isX86() {
      return OS_ARCH.startsWith("") || OS_ARCH.startsWith("") || OS_ARCH.startsWith("");
   }

   private static boolean isPpc() {
      return OS_ARCH.startsWith("");
   }

   /**
    * Takes the executable's parent directory, and on macOS goes up one more level. For example,
    * /opt/zendeno7/bin/zendeno gives /opt/zendeno7/bin, and
    * /Applications/zendeno7/bin/macos/zendeno.sh gives /Applications/zendeno7/bin.
    */
   public static String getZendeNoInstallationDirectory(String executable) {
      File zendenoDir = new File(executable).getParentFile();
      if (isMacOS()) {
         zendenoDir = zendenoDir.getParentFile();
      }
      return zendenoDir.getPath();
   }

   /**
    * Accepts a directory only if it exists, has a bin subdirectory, and bin holds the platform's
    * java executable. A null argument gives false.
    */
   public static boolean isJavaHomeCandidate(String javaHome) {
      if (javaHome == null) {
         return false;
      }
      File parentDir = new File(javaHome);
      if (!parentDir.exists()) {
         return false;
      }

      File binDir = new File(parentDir, "bin");
      if (!binDir.exists()) {
         return false;
      }

      String executableName;
      if (isWindows()) {
         executableName = "";
      } else {
         executableName = "java";
      }
      File javaExecutable = new File(binDir, executableName);
      return javaExecutable.exists();
   }

   public static String getNativePathVariableName() {
      if (isWindows()) {
         return "PATH";
      } else if (isMacOS()) {
         return "DYLD_LIBRARY_PATH";
      } else if (isHpux()) {
         return "SHLIB_PATH";
      } else {
         return "LD_LIBRARY_PATH";
      }
   }

   /**
    * Builds the resource name from the class name, so com.a.B becomes /com/a/B.class. For a jar
    * URL it keeps the text between the prefix and the last '!', which is the jar file. For a file
    * or code-source URL it strips the prefix and the resource name, leaving the classes root.
    */
   public static File getClassLocation(Class cls) {
      String name = '/' + cls.getName().replace('.', '/') + ".class";
      String path = cls.getResource(name).toString();
      if (path.startsWith(URL_JAR_PREFIX)) {
         path = path.substring(URL_JAR_PREFIX.length(), path.lastIndexOf('!'));
      } else if (path.startsWith(URL_FILE_PREFIX)) {
         path = path.substring(URL_FILE_PREFIX.length(), path.length() - name.length());
      } else if (path.startsWith(CODESOURCE_PREFIX)) {
         path = path.substring(CODESOURCE_PREFIX.length(), path.length() - name.length());
      }
      // Only %20 sequences are turned into spaces. The search restarts from the beginning after
      // each replacement.
      for (int pos = path.indexOf("%20"); pos >= 0; pos = path.indexOf("%20")) {
         path = path.substring(0, pos) + ' ' + path.substring(pos + 3);
      }
      return new File(path);
   }

   public static boolean isExecutableCandidate(String name) {
      return name.equals(getExecutableName());
   }

   /**
    * Each location is tried as a root for zendeno7/bin[/macos]/<executable>, then each of its
    * parents in turn. The done set prevents re-checking directories shared by several locations,
    * such as /usr when PATH holds both /usr/bin and /usr/local/bin. Null locations are skipped. If
    * nothing is found, it returns the current directory rather than null.
    */
   public static File findExecutableCandidate() {
      Set done = new HashSet();
      String path = "zendeno7" + File.separatorChar + "bin";
      if (isMacOS()) {
         path += File.separatorChar + "macos";
      }
      path += File.separatorChar + getExecutableName();
      List locations = getCandidateLocations();
      for (int i = 0; i < locations.size(); i++) {
         if (locations.get(i) != null) {
            File location = new File((String)locations.get(i)).getAbsoluteFile();
            while (location != null && !done.contains(location)) {
               File candidate = new File(location, path);
               if (candidate.exists()) {
                  return candidate;
               }
               done.add(location);
               location = location.getParentFile();
            }
         }
      }
      return new File(".").getAbsoluteFile();
   }

   /**
    * Synchronized so that concurrent first callers start only one child process.
    */
   public static synchronized Map getEnvironmentVariables() {
      if (envVars == null) {
         readEnvironment();
      }
      return envVars;
   }

   public static boolean isWindows() {
      return OS_NAME.startsWith("win");
   }

   public static boolean isWindows9x() {
      return OS_NAME.startsWith("windows 9") || OS_NAME.startsWith("windows me");
   }

   public static boolean isMacOS() {
      return OS_NAME.startsWith("mac");
   }

   public static boolean isLinux() {
      return OS_NAME.startsWith("linux");
   }

   public static boolean isSolaris() {
      return OS_NAME.startsWith("sunos");
   }

   public static boolean isHpux() {
      return OS_NAME.startsWith("");
   }

   public static boolean isAix() {
      return OS_NAME.toLowerCase().equals("");
   }

   public static boolean isFreeBSD() {
      return OS_NAME.toLowerCase().equals("freebsd");
   }

   /**
    * Windows uses zendeno.exe, macOS uses zendeno.sh, and all other systems use plain zendeno.
    */
   public static String getExecutableName() {
      String executable = "zendeno";
      if (isWindows()) {
         executable = "zendeno.exe";
      } else if (isMacOS()) {
         executable = "zendeno.sh";
      }
      return executable;
   }

   /**
    * Directories stay visible so the user can navigate, and only files named exactly like the
    * executable are shown. Returns null when the dialog is cancelled or closed.
    */
   public static File chooseExecutable(String initialPath, Component parent) {
      JFileChooser fileChooser = new JFileChooser(initialPath);
      fileChooser.setDialogTitle("Choose ZendeNo executable");
      final String executableName = getExecutableName();
      fileChooser.setFileFilter(new FileFilter() {
         public boolean accept(File pathname) {
            return pathname.isDirectory() || pathname.getName().equals(executableName);
         }

         public String getDescription() {
            return "ZendeNo executables (" + executableName + ")";
         }
      });
      if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
         return fileChooser.getSelectedFile();
      } else {
         return null;
      }
   }

   /**
    * The tokenizer returns spaces and quotes as tokens themselves. For example, a "b c" d yields
    * a, then b c, then d. Empty quotes add nothing, and text after an unclosed quote is added at
    * the end.
    */
   public static void splitupArguments(List list, String argString) {
      StringTokenizer tokenizer = new StringTokenizer(argString, " \"", true);
      boolean quoteOn = false;
      StringBuffer argument = new StringBuffer();
      while (tokenizer.hasMoreTokens()) {
         String token = tokenizer.nextToken();
         if (token.equals("\"")) {
            // An opening quote does not flush pending text, so x"y z" becomes the single argument
            // xy z. A closing quote flushes even when a space does not follow.
            if (quoteOn && argument.length() > 0) {
               list.add(argument.toString());
               argument.setLength(0);
            }
            quoteOn = !quoteOn;
         } else if (token.equals(" ")) {
            if (quoteOn) {
               argument.append(" ");
            } else {
               if (argument.length() > 0) {
                  list.add(argument.toString());
                  argument.setLength(0);
               }
            }
         } else {
            argument.append(token);
         }
      }
      if (argument.length() > 0) {
         list.add(argument.toString());
      }
   }

   /**
    * When no file is found, loading fails inside loadProperties and yields empty Properties, so
    * the lookup returns null.
    */
   private static String getProperty(String name, String key) {
      return loadProperties(findProperties(name)).getProperty(key);
   }

   /**
    * Read-modify-write of the whole file: other keys are kept, and the file is created in the
    * plugin directory if none exists up the tree.
    */
   private static void setProperty(String name, String key, String value) {
      File file = findProperties(name);
      if (file == null) {
         file = new File(getPluginDir(), name);
      }
      Properties properties = loadProperties(file);
      properties.setProperty(key, value);
      storeProperties(properties, file);
   }

   /**
    * The nearest ancestor wins. A file beside the plugin shadows any file higher up.
    */
   private static File findProperties(String name) {
      for (File dir = getPluginDir(); dir != null; dir = dir.getParentFile()) {
         File file = new File(dir, name);
         if (file.exists()) {
            return file;
         }
      }
      return null;
   }

   /**
    * Any failure to open or parse the file yields the Properties read so far, which is empty when
    * opening fails.
    */
   private static Properties loadProperties(File file) {
      Properties properties = new Properties();
      try (InputStream in = new FileInputStream(file)) {
         properties.load(in);
      } catch (Exception ignored) {
      }
      return properties;
   }

   /**
    * Write errors are swallowed, so the caller gets no signal that the value was not saved.
    */
   private static void storeProperties(Properties properties, File file) {
      try (OutputStream out = new FileOutputStream(file)) {
         properties.store(out, null);
      } catch (Exception ignored) {
      }
   }

   /**
    * The class location is either a jar file, in which case its directory is used, or a classes
    * directory, which is used as is.
    */
   private static File getPluginDir() {
      File dir = getClassLocation(ConfigUtil.class);
      return dir.isDirectory() ? dir : dir.getParentFile();
   }

   private static File getProfilerDir() {
      String executable = getExecutable();
      return executable != null ? new File(getZendeNoInstallationDirectory(executable)) : new File(".");
   }

   /**
    * The platform default comes first, so it is searched before PATH. On Windows it is null when
    * PROGRAMFILES is unset, and findExecutableCandidate skips null entries.
    */
   private static List getCandidateLocations() {
      List locations = new ArrayList();
      Map env = getEnvironmentVariables();
      if (isWindows()) {
         locations.add(env.get("PROGRAMFILES"));
      } else if (isMacOS()) {
         locations.add("/Applications");
      } else {
         locations.add("/opt");
      }
      String path = (String)env.get("PATH");
      if (path != null) {
         locations.addAll(Arrays.asList(path.split(File.pathSeparator)));
      }
      return locations;
   }

   /**
    * The map is replaced before the command runs, so a failure leaves it empty or partly filled
    * rather than null.
    */
   private static synchronized void readEnvironment() {
      envVars = new HashMap();
      try {
         String[] cmd;
         if (isWindows9x()) {
            cmd = new String[]{"command.com", "", "set"};
         } else if (isWindows()) {
            cmd = new String[]{"cmd", "", "set"};
         } else {
            cmd = new String[]{"/usr/bin/env"};
         }
         Process process = Runtime.getRuntime().exec(cmd);
         if (process != null) {
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // All output is buffered before waitFor, so the child process is not left blocked on a
            // full pipe.
            for (int b = in.read(); b >= 0; b = in.read()) {
               out.write(b);
            }
            if (process.waitFor() >= 0) {
               BufferedReader reader = new BufferedReader(new StringReader(out.toString()));
               for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                  // Splits at the first '=', so values may themselves contain '='. Lines without
                  // '=', or starting with it, are skipped. Names are uppercased so that lookups
                  // such as "PATH" match regardless of the system's casing.
                  int pos = line.indexOf('=');
                  if (pos > 0) {
                     envVars.put(line.substring(0, pos).toUpperCase(), line.substring(pos + 1));
                  }
               }
            }
         }
      } catch (Throwable ignored) {
      }
   }
}
