/*
 * A one-line text field. A click inside focuses it; while focused, digits, '.', '-' and letters
 * type into the current text, Backspace deletes and Enter hands the current text to the listener
 * and ends the edit. A left click outside ends the edit too. Unfocused, it shows the displayed
 * text, which setText sets and an edit starts from.
 */
package gameEngine.views;

import static org.lwjgl.glfw.GLFW.*;

import gameEngine.input.Input;

import java.util.function.Consumer;

public class InputField implements IUpdatable {
    private final Sprite box;
    private final Text text;
    private String displayedText;
    private String currentText;
    private boolean focused = false;
    private Consumer<String> onChangeListener;

    public InputField(float x, float y, float width, float height, String text, int size) {
        this.box = new Sprite("GameEngine/resources/InputField.png", x, y, width / 64, height / 64);
        this.text = new Text(x + 3, y, text, size);
        this.displayedText = text;
        this.currentText = text;
    }

    public void setOnChangeListener(Consumer<String> onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setText(String text) {
        displayedText = text;
    }

    public void copyDisplayedTextToCurrent() {
        currentText = displayedText;
    }

    @Override
    public void update() {
        if (box.isMouseOver() && Input.GetMouseButtonDown(GLFW_MOUSE_BUTTON_LEFT)) {
            focused = true;
            currentText = displayedText;
        } else if (!box.isMouseOver() && Input.GetMouseButton(GLFW_MOUSE_BUTTON_LEFT)) {
            focused = false;
        }
        if (focused) {
            readKeys();
        }
        text.setText(focused ? currentText + "_" : displayedText);
        box.update();
        text.update();
    }

    private void readKeys() {
        for (int key = GLFW_KEY_0; key <= GLFW_KEY_9; key++) {
            if (Input.GetKeyDown(key)) {
                currentText += (char) key;
            }
        }
        for (int key = GLFW_KEY_A; key <= GLFW_KEY_Z; key++) {
            if (Input.GetKeyDown(key)) {
                currentText += Character.toLowerCase((char) key);
            }
        }
        if (Input.GetKeyDown(GLFW_KEY_PERIOD)) {
            currentText += ".";
        }
        if (Input.GetKeyDown(GLFW_KEY_MINUS)) {
            currentText += "-";
        }
        if (Input.GetKeyDown(GLFW_KEY_BACKSPACE) && !currentText.isEmpty()) {
            currentText = currentText.substring(0, currentText.length() - 1);
        }
        if (Input.GetKeyDown(GLFW_KEY_ENTER)) {
            focused = false;
            if (onChangeListener != null) {
                onChangeListener.accept(currentText);
            }
        }
    }
}
