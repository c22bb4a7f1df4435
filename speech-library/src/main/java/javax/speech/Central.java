package javax.speech;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.speech.synthesis.Synthesizer;
import javax.speech.synthesis.SynthesizerModeDesc;

/**
 * The Central class represents a centralised registry of the available
 * speech synthesizers. The EngineCentral classes are read from the
 * speech.properties files in the user home directory and in the lib
 * directory of the Java home. It is not possible to create instances of
 * Central.
 */

public class Central {

    /**
     * Properties read from the speech.properties file of the user home directory.
     */
    private static Properties userProperties;

    /**
     * Properties read from the speech.properties file of the Java home lib directory.
     */
    private static Properties systemProperties;

    /**
     * Caches all EngineCentral instances once all properties files have been read in
     * and the corresponding EngineCentral have been instantiated.
     */
    private static Vector registeredEngines;

    /**
     * Caches Central's reference to the last Synthesizer that was created
     */
    private static Synthesizer lastCreatedSynthesizer;

    /**
     * Name of the config file
     */
    private final static String CONFIG_FILE = "speech.properties";

    /**
     * Constructor
     */
    private Central() {}

    /**
     * Is used internally by this class to get all registered
     * EngineCentrals as specified in the speech properties files.
     */
    private static EngineCentral[] getRegisteredEngineCentrals() {
        // The Vector persists across calls, and the two Properties fields act as load-once flags.
        // Engines listed in files are therefore instantiated only on the first call; later calls
        // return the cached ones plus any added by registerEngineCentral.
        if (registeredEngines == null)
            registeredEngines = new Vector();

        String filename = System.getProperty("user.home") + File.separator + CONFIG_FILE;
        File userSpeechPropertiesFile = new File(filename);
        filename = System.getProperty("java.home") + File.separator + "lib" +
                File.separator + CONFIG_FILE;
        File systemSpeechPropertiesFile = new File(filename);

        // check if we have at least one speech.properties file, then if not try to create one
        if (!userSpeechPropertiesFile.exists() && !systemSpeechPropertiesFile.exists()) {
            //Try to create properties in "java.home/lib"
            systemProperties = new Properties();
            // getEngineCentrals picks up any key ending in ".EngineCentral" and uses its value as
            // the class name.
            systemProperties.put("javax.speech.EngineCentral", "com.dalvonor.tts.jsapi.TtsEngineCentral");
            // Each file written or read here is closed once it is done with.
            try (FileOutputStream out = new FileOutputStream(systemSpeechPropertiesFile)) {
                // The Java lib folder is tried first; the user home is tried only when that write
                // fails.
                systemProperties.store(out, "Java Speech API Properties File");
                System.out.println("Default " + CONFIG_FILE + " file created (" + systemSpeechPropertiesFile + ").");
            } catch (Exception createSystemEx) {
                //If this fails try to create in "user.home"
                try (FileOutputStream out = new FileOutputStream(userSpeechPropertiesFile)) {
                    systemProperties.store(out, "Java Speech API Properties File");
                    System.out.println("Default " + CONFIG_FILE + " file created (" + userSpeechPropertiesFile + ").");
                } catch (Exception createUserEx) {

                    // Reached only when no config file exists and neither can be written. This
                    // unchecked exception escapes availableSynthesizers and createSynthesizer.
                    throw (new RuntimeException("Configuration file \"" + CONFIG_FILE + "\" not found: Neither user config file \""
                            + userSpeechPropertiesFile + "\" nor system config file \""
                            + systemSpeechPropertiesFile
                            + "\" found.\nAlso unable to create a default properties file."));

                }
            }
            // Reset so the file just written is read back below through the normal loading path.
            systemProperties = null;
        }

        // Try to get user properties file
        if (userProperties == null) {
            // Created before the load attempt, so a missing or unreadable user file is not retried
            // on later calls.
            userProperties = new Properties();
            try (FileInputStream in = new FileInputStream(userSpeechPropertiesFile)) {
                userProperties.load(in);

                if (System.getProperty("DEBUG") != null)
                    System.out.println("Found " + CONFIG_FILE + " in <user.home>");

                //load the engineCentral defined in userProperties into registeredEngines
                String[] classes = getEngineCentrals(userProperties);

                // Each class is built with its no-arg constructor, and classes not implementing
                // EngineCentral are dropped. An unchecked exception from a constructor reaches the
                // outer catch and skips the remaining classes of this file.
                for (int i = 0; i < classes.length; i++) {
                    try {

                        Object object = Class.forName(classes[i]).newInstance();
                        if (object instanceof EngineCentral)
                            registeredEngines.addElement(object);

                    } catch (ClassNotFoundException ex) {
                        //do not do anything, just note that this engine class was not added to available central objects
                    } catch (IllegalAccessException ex) {
                        //do not do anything, just note that this engine class was not added to available central objects
                    } catch (InstantiationException ex) {
                        //do not do anything, just note that this engine class was not added to available central objects
                    }
                }

            } catch (Exception ex) {
                //do not do anything, just note that there is no config file in the user home directory
            }
        }

        //try to get the system properties file if no properties object has been created yet
        if (systemProperties == null) {
            // Same once-only rule as the user file. Both files are read, so their engines add up,
            // and a class listed in both is instantiated twice.
            systemProperties = new Properties();
            try (FileInputStream in = new FileInputStream(systemSpeechPropertiesFile)) {
                systemProperties.load(in);

                if (System.getProperty("DEBUG") != null)
                    System.out.println("Found " + CONFIG_FILE + " in <java.home>/lib");

                //load the engineCentral defined in systemProperties into registeredEngines
                String[] classes = getEngineCentrals(systemProperties);

                if (System.getProperty("DEBUG") != null)
                    System.out.println("Number of engine centrals in <java.home>/lib: " + classes.length);

                for (int i = 0; i < classes.length; i++) {
                    try {

                        Object object = Class.forName(classes[i]).newInstance();
                        if (object instanceof EngineCentral)
                            registeredEngines.addElement(object);

                    } catch (ClassNotFoundException ex) {
                        //do not do anything, just note that this engine class was not added to available central objects
                    } catch (IllegalAccessException ex) {
                        //do not do anything, just note that this engine class was not added to available central objects
                    } catch (InstantiationException ex) {
                        //do not do anything, just note that this engine class was not added to available central objects
                    }
                }

            } catch (Exception ex) {
                //do not do anything, just note that there is no config file in the java system home directory
            }
        }

        //Now go through registeredEngines and retrieve the classes
        EngineCentral[] engines = new EngineCentral[registeredEngines.size()];
        // The returned array is a snapshot; later registrations do not change it.
        registeredEngines.copyInto(engines);
        return engines;
    }

    /**
     * Get Class string of all EngineCentral instances from a properties object
     */
    private static String[] getEngineCentrals(Properties prop) {
        // Collects the values, not the keys, of every key ending in ".EngineCentral". For example,
        // "javax.speech.EngineCentral=a.b.MyCentral" yields "a.b.MyCentral". Only String keys are
        // considered.
        Vector engines = new Vector();
        Enumeration e = prop.propertyNames();

        while (e.hasMoreElements()) {
            Object object = e.nextElement();
            String engine;
            if (object instanceof String) {
                engine = (String) object;
                if (engine.endsWith(".EngineCentral")) {
                    if (System.getProperty("DEBUG") != null)
                        System.out.println("Adding engine " + engine);

                    engines.addElement(prop.getProperty(engine));
                }
            }
        }

        String[] result = new String[engines.size()];
        engines.copyInto(result);
        return result;
    }

    /**
     * Creates a speech synthesizer matching the given EngineModeDesc.
     * Passing null means that any engine will do since no features would be
     * specified.
     * <p/>
     * If the required mode has no locale the default locale is used; if the
     * last created synthesizer matches the required mode, it is returned.
     * An EngineCreate mode is used directly to create the engine. Otherwise
     * all matching synthesizers are ordered so that those of the default
     * locale and then the running ones come first, and the first one is
     * created.
     *
     * @param mode
     *            the interface contract required by this object.
     * @return a Synthesizer instance of the requested EngineMode, or null if
     *         no synthesizer matches
     * @throws EngineException
     *             when engines exist but cannot be created due to engine
     *             problems
     */
    public final static Synthesizer createSynthesizer(EngineModeDesc mode)
            throws IllegalArgumentException, EngineException {
        /*
         * If mode is null any EngineCentral will return an EngineList
         * containing it's known engines.
         */
        if (mode == null)
            mode = new SynthesizerModeDesc();

        /*
         * If a Locale object is input by the user, and it has no language
         * specified then Central will set the language to the system
         * default language while keeping the specified ISO
         * country code and Variant string.
         */

        //if the mode locale is null assign the default locale
        Locale requireLocale = mode.getLocale();

        // A null locale is replaced here, and a locale without a language gets the default one. The
        // caller's mode object is changed in place by setLocale below.
        if (requireLocale == null)
            requireLocale = Locale.getDefault();

            //if the locale doesn't have a language, assign the default locale language
            // while keeping the country and variant from the specified locale.
        else if (requireLocale.getLanguage().length() == 0)
            requireLocale = new Locale(Locale.getDefault().getLanguage(),
                    requireLocale.getCountry(), requireLocale.getVariant());

        // Setting the new locale by adjusting the mode description
        mode.setLocale(requireLocale);

        // Return the last created synthesizer if it matches the required engine mode
        if (lastCreatedSynthesizer != null) {
            // Any match returns the cached instance, so repeated calls with a matching mode share
            // one synthesizer.
            EngineModeDesc currentMode = lastCreatedSynthesizer.getEngineModeDesc();
            if (currentMode != null) {
                if (currentMode.match(mode))
                    return lastCreatedSynthesizer;
            }
        }

        //Handle EngineCreate types, which go directly to the specified engine
        if (mode instanceof EngineCreate) {
            // An EngineCreate mode bypasses the registry, always builds a new engine and replaces
            // the cache.
            if (!(mode instanceof SynthesizerModeDesc))
                throw new EngineException("Could not create synthesizer.  " +
                        "Required EngineModeDesc " + mode + " is an EngineCreate type " +
                        "but does not implement SynthesizerModeDesc");
            EngineCreate engineCreate = (EngineCreate) mode;
            Synthesizer synthesizer = (Synthesizer) engineCreate.createEngine();
            lastCreatedSynthesizer = synthesizer;
            return synthesizer;
        }

        try {
            // availableSynthesizers never returns null, so the list can be reordered without a
            // check.
            EngineList list = availableSynthesizers(mode);

            // reorder EngineList to place running engines first
            EngineModeDesc runningDesc = new EngineModeDesc();
            runningDesc.setRunning(Boolean.TRUE);

            EngineModeDesc defaultCountryDesc = new EngineModeDesc();
            Locale defaultCountry = Locale.getDefault();
            defaultCountryDesc.setLocale(defaultCountry);

            //first order by locale, then order by if they're already running
            // (making the running ones first).
            list.orderByMatch(defaultCountryDesc);
            list.orderByMatch(runningDesc);

            // Empty here means no registered central offered a matching synthesizer mode.
            if (list.isEmpty())
                return null;

            //get first engine mode desc
            SynthesizerModeDesc synthesizerModeDesc = (SynthesizerModeDesc) list.firstElement();
            // Only the first entry is tried. If it cannot create an engine, this fails even when a
            // later entry could.
            if (!(synthesizerModeDesc instanceof EngineCreate)) {
                throw new EngineException("Could not create synthesizer.  " +
                        "SynthesizerModeDesc " + synthesizerModeDesc + " does " +
                        "not implement EngineCreate");
            }
            EngineCreate engineCreate = (EngineCreate) synthesizerModeDesc;
            Synthesizer synthesizer = (Synthesizer) engineCreate.createEngine();
            lastCreatedSynthesizer = synthesizer;
            return synthesizer;

        } catch (SecurityException e) {
            // Converted so that callers only have to handle EngineException.
            throw new EngineException("Security exception: " + e);
        }
    }

    /**
     * Returns, as an EngineList, all the synthesizers that match a required
     * SynthesizerModeDesc by loading the list of registered EngineCentrals
     * and calling their createEngineList method each with the passed in
     * parameter. This method never returns null. A null requirement is
     * replaced by a new SynthesizerModeDesc.
     *
     * @param require required EngineModeDesc, null means anything goes
     * @return a list of EngineModeDesc of the requested Engines
     */
    public final static EngineList availableSynthesizers(EngineModeDesc require)
            throws SecurityException {
        // The first call reads the config files and may throw RuntimeException when none exists
        // and none can be created.
        EngineCentral[] classes = getRegisteredEngineCentrals();
        EngineList completeList = new EngineList();

        if (System.getProperty("DEBUG") != null) {
            System.out.println("Central Create Engine List");
            System.out.println("Central.availableSynthesizers(EngineModeDesc) called");
            System.out.println("Number of registered engine centrals: " + classes.length);
        }

        // A null requirement still reaches every central as a SynthesizerModeDesc.
        // TtsEngineCentral returns null for any other kind of requirement.
        if (require == null)
            require = new SynthesizerModeDesc();

        //use matches of all engines
        for (int i = 0; i < classes.length; i++) {
            EngineCentral engineCentral = classes[i];
            EngineList list = engineCentral.createEngineList(require);

            // A central returns null when it has no matches; that is skipped, not treated as an
            // error.
            if (list == null)
                continue;

            Enumeration e = list.elements();
            while (e.hasMoreElements()) {
                Object object = e.nextElement();
                // Entries that are not SynthesizerModeDesc are dropped, which keeps the cast of
                // the first entry in createSynthesizer valid.
                if (object instanceof SynthesizerModeDesc)
                    completeList.addElement(object);
            }
        }

        return completeList;
    }

    /**
     * Registers an EngineCentral class with className as specified in the
     * parameter in the Central's registered list allowing it to be accessed
     * every time a synthesizer is needed.
     *
     * @exception EngineException is thrown by registerEngineCentral
     * if the passed in className cannot be instantiated or does not
     * implement EngineCentral.
     */
    public final static void registerEngineCentral(String className) throws EngineException {
        if (System.getProperty("DEBUG") != null)
            System.out.println("Registering engine central " + className);

        if (registeredEngines == null)
            registeredEngines = new Vector();

        try {
            // Any failure, including the "does not implement" exception thrown inside this try, is
            // rewrapped as "Error instantiating class". Engines registered before the first lookup
            // stay ahead of those read from the config files.
            Object object = Class.forName(className).newInstance();
            if (object instanceof EngineCentral)
                registeredEngines.addElement(object);
            else
                throw new EngineException("Class " + className + " does not implement EngineCentral");
        } catch (Exception e) {
            throw new EngineException("Error instantiating class: " + e);
        }
    } // registerEngineCentral()

} // Central
