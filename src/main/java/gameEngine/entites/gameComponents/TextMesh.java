/*
 * Draws a line of text at its parent GameObject's screen position. A copy made for another parent
 * gets a Text of its own with the same string and size.
 */
package gameEngine.entites.gameComponents;

import gameEngine.entites.GameObject;
import gameEngine.views.Text;

public class TextMesh extends GameComponent {
    private GameObject parent;
    private final Text text;
    private final int size;

    public TextMesh(GameObject parent, String text, int size) {
        this.parent = parent;
        this.size = size;
        this.text = new Text(0, 0, text, size);
    }

    public TextMesh(TextMesh original, GameObject newParent) {
        this(newParent, original.text.getText(), original.size);
    }

    @Override
    public GameComponent copy() {
        return this;
    }

    @Override
    public void update() {
        text.setPosition(parent.screenTransform.position);
        text.update();
    }
}
