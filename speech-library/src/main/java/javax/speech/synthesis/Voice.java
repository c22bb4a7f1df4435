/*
 * Stores a voice's name, gender, age and style in private fields, exactly as the constructor
 * receives them.
 */
package javax.speech.synthesis;

/**
 * A Voice of a synthesizer: its name, gender, age and style.
 */
public class Voice {

    private String name;
    private int gender;
    private int age;
    private String style;

    public Voice(String name, int gender, int age, String style) {
	this.name = name;
	this.gender = gender;
	this.age = age;
	this.style = style;
    }
}
