/*
 * An RGBA colour, each channel from 0 to 1. The fields are public so a scene can fade them.
 */
package gameEngine.views;

public class Color {
    public float r;
    public float g;
    public float b;
    public float a;

    public Color(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
