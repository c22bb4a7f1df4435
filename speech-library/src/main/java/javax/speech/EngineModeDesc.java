package javax.speech;

import java.util.Locale;

/**
 * The EngineModeDesc class is a descriptor for a speech engine mode of
 * operation. The <EM>engine name</EM> property defines a character
 * string description of the engine.
 * <p>
 * The <EM>mode name</EM> property provides a character string describing
 * the mode of the engine.
 * <p>
 * The <EM>locale</EM> property specifies which Locale an engine applies to
 * or supports.
 * <p>
 * The <EM>running</EM> property specifies if an Engine matching a
 * particular EngineModeDesc is running.
 */
public class EngineModeDesc {

    /**
     * Engine name.
     */
    private String engineName;

    /**
     * Mode name.
     */
    private String modeName;

    /**
     * Locale of the Engine.
     */
    private Locale locale;

    /**
     * Running state of the engine mode.
     */
    private Boolean running;

    /**
     * Constructs a new EngineModeDesc of null values.
     */
    public EngineModeDesc() {
	this(null, null, null, null);
    }

    /**
     * Constructs a new EngineModeDesc of null modeName, engineName, and
     * running values with the specified Locale for this object.
     *
     * @param locale Locale of the engine.
     */
    public EngineModeDesc(Locale locale) {
	this(null, null, locale, null);
    }

    /**
     * Constructs an EngineModeDesc describing an engine with the specified
     * engine name, mode name, locale, and initial running state for this
     * object.
     *
     * @param engineName Name of the engine.
     * @param modeName Mode of the engine.
     * @param locale Locale of the engine.
     * @param running Initial state of the engine.
     */
    public EngineModeDesc(String engineName, String modeName, Locale locale,
			  Boolean running) {
	this.engineName = engineName;
	this.modeName = modeName;
	this.locale = locale;
	this.running = running;
    }

    /**
     * Gets the name of the engine (may be null)
     *
     * @return the name of the engine.
     */
    public String getEngineName() {
	return engineName;
    }

    /**
     * Sets the name of the engine.
     *
     * @param engineName the name of the engine.
     */
    public void setEngineName(String engineName) {
	this.engineName = engineName;
    }

    /**
     * Gets the name of the mode (may be null).
     *
     * @return the mode of this engine.
     */
    public String getModeName() {
	return modeName;
    }

    /**
     * Sets the mode of this engine.
     *
     * @param modeName the mode of this engine.
     */
    public void setModeName(String modeName) {
	this.modeName = modeName;
    }

    /**
     * Gets the locale supported by the engine.
     *
     * @return the locale.
     */
    public Locale getLocale() {
	return locale;
    }

    /**
     * Sets the Locale of the engine.
     *
     * @param locale the locale of the engine.
     */
    public void setLocale(Locale locale) {
	this.locale = locale;
    }

    /**
     * Gets the running state of this engine (may be null).
     */
    public Boolean getRunning() {
	return running;
    }

    /**
     * Sets the running state of this engine.
     *
     * @param running the running state of this engine.
     */
    public void setRunning(Boolean running) {
	this.running = running;
    }

    /**
     * Compares this object with the given <i>require</i> EngineModeDesc and
     * determines if they match. Null properties of <i>require</i> match
     * anything; Locales are compared by language, country and variant,
     * ignoring those left empty in <i>require</i>.
     *
     * @param require EngineModeDesc to compare against.
     * @return true if they match, false otherwise.
     */
    public boolean match(EngineModeDesc require) {
	// A null requirement matches everything. Otherwise each non-null field of require must be met,
	// and a null field here fails any non-null requirement except running.
	if (require == null)
	    return true;
	String str = require.getEngineName();
	if (str != null) {
	    if (engineName == null || !engineName.equals(str)) {
		return false;
	    }
	}
	str = require.getModeName();
	if (str != null) {
	    if (modeName == null || !modeName.equals(str)) {
		return false;
	    }
	}
	Locale loc = require.getLocale();
	if (loc != null) {
	    if (locale == null) {
		return false;
	    } else {
		// Each locale part of require is checked on its own, so a requirement that leaves country
		// or variant unset ignores that part of this mode.
		String language = locale.getLanguage();
		String country = locale.getCountry();
		String variant = locale.getVariant();
		str = loc.getLanguage();
		if (str != null && str != "") {
		    if (language == null || !language.equals(str)) {
			return false;
		    }
		}
		str = loc.getCountry();
		if (str != null && str != "") {
		    if (country == null || !country.equals(str)) {
			return false;
		    }
		}
		str = loc.getVariant();
		if (str != null && str != "") {
		    if (variant == null || !variant.equals(str)) {
			return false;
		    }
		}
	    }
	}
	Boolean bool = require.getRunning();
	// Running is compared only when both sides set it, so a mode whose running state is unknown
	// matches either requirement.
	if (bool != null && running != null) {
	    if (!running.equals(bool)) {
		return false;
	    }
	}
	return true;
    }

    /**
     * Running is left out of equality, so descriptors that differ only in running state are equal.
     */
    public boolean equals(Object anObject) {
	EngineModeDesc modeDesc;
	if (anObject != null && anObject instanceof EngineModeDesc) {
	    try {
		modeDesc = (EngineModeDesc)anObject;
	    } catch (ClassCastException e) {
		return false;
	    }
	} else {
	    return false;
	}
	// A null name equals only a null name. Locales must be exactly equal here, unlike the
	// part-by-part check in match.
	String str = modeDesc.getEngineName();
	if (engineName == null) {
	    if (str != null) {
		return false;
	    }
	} else if (!engineName.equals(str)) {
	    return false;
	}
	str = modeDesc.getModeName();
	if (modeName == null) {
	    if (str != null) {
		return false;
	    }
	} else if (!modeName.equals(str)) {
	    return false;
	}
	Locale loc = modeDesc.getLocale();
	if (locale == null) {
	    if (loc != null) {
		return false;
	    }
	} else if (!locale.equals(loc)) {
	    return false;
	}
	return true;
    }

    /**
     * Built from the same properties as equals, so equal descriptors have equal hash codes.
     */
    public int hashCode() {
	return java.util.Objects.hash(engineName, modeName, locale);
    }
}
