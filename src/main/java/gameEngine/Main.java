/*
 * The start of the program: opens the window, which builds the editor and runs until closed.
 */
package gameEngine;

import gameEngine.views.Window;

public class Main {
    public static void main(String[] args) {
        Window.getInstance().run();
    }
}
