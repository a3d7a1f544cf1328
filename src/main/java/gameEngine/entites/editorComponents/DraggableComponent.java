/*
 * An editor box of an EditorEntity that the left button drags. Pressing on the box makes its
 * entity the scene's selected and clicked entity; while the button is held the entity follows the
 * mouse at the offset where it was grabbed, and releasing the button ends the drag.
 */
package gameEngine.entites.editorComponents;

import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT;

import gameEngine.entites.EditorEntity;
import gameEngine.input.Input;
import gameEngine.input.MouseInput;
import gameEngine.scenes.EditorScene;
import gameEngine.views.IUpdatable;
import gameEngine.views.Sprite;
import gameEngine.views.Text;
import gameEngine.views.Window;

import org.joml.Vector3f;

public class DraggableComponent implements IUpdatable {
    protected final EditorEntity entity;
    protected final Sprite box;
    protected final Text label;
    private boolean dragging = false;
    private final Vector3f grabOffset = new Vector3f();

    public DraggableComponent(EditorEntity entity, String imagePath, float scaleX, String label) {
        this.entity = entity;
        this.box = new Sprite(imagePath, 0, 0, scaleX, 0.5f);
        this.label = new Text(0, 0, label, 16);
        placeBox();
    }

    public boolean isMouseOver() {
        return box.isMouseOver();
    }

    public Vector3f getCenter() {
        return new Vector3f(entity.screenTransform.position).add(box.getDisplayedWidth() / 2, box.getDisplayedHeight() / 2, 0);
    }

    public void handleDragging() {
        placeBox();
        if (!dragging && isMouseOver() && Input.GetMouseButtonDown(GLFW_MOUSE_BUTTON_LEFT)) {
            EditorScene scene = (EditorScene) Window.getInstance().getScene();
            scene.setSelectedEntity(entity);
            scene.setClickedEntity(entity);
            grabOffset.set(entity.transform.position).sub(MouseInput.getX(), MouseInput.getY(), 0);
            dragging = true;
        } else if (dragging && Input.GetMouseButton(GLFW_MOUSE_BUTTON_LEFT)) {
            entity.transform.setPosition(new Vector3f(MouseInput.getX(), MouseInput.getY(), 0).add(grabOffset));
        } else if (dragging) {
            dragging = false;
            ((EditorScene) Window.getInstance().getScene()).clearSelectedObject();
        }
    }

    protected void placeBox() {
        box.setPosition(entity.screenTransform.position);
        label.centerIn(box);
    }

    @Override
    public void update() {
        placeBox();
        box.update();
        label.update();
    }
}
