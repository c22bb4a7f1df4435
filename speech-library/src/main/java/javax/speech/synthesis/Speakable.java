/*
 * Any object that returns its text as JSML can be spoken.
 */
package javax.speech.synthesis;

/**
 * An object that can be spoken gives its text as JSML.
 */
public interface Speakable {

    public String getJSMLText();
}
