/*
 * Connects component boxes to entity boxes in the editor: the right button pressed on a
 * ComponentView and released on an EntityView connects the two. Each frame it draws a line from
 * every connected ComponentView to its EntityView, and from the held view to the mouse.
 */
package gameEngine;

import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT;
import static org.lwjgl.opengl.GL11.*;

import gameEngine.entites.EditorEntity;
import gameEngine.entites.editorComponents.ComponentView;
import gameEngine.entites.editorComponents.EntityView;
import gameEngine.input.Input;
import gameEngine.input.MouseInput;
import gameEngine.scenes.EditorScene;
import gameEngine.views.Window;

import org.joml.Vector3f;

public class ConnectionManager {
    private ComponentView heldView = null;

    public void update() {
        // Play may have switched to the game earlier in this frame.
        if (!(Window.getInstance().getScene() instanceof EditorScene scene)) {
            return;
        }
        if (heldView == null) {
            for (EditorEntity entity : scene.editorEntities.values()) {
                ComponentView view = entity.getEditorComponent(ComponentView.class);
                if (view != null && view.isMouseOver() && Input.GetMouseButtonDown(GLFW_MOUSE_BUTTON_RIGHT)) {
                    heldView = view;
                }
            }
        } else if (!Input.GetMouseButton(GLFW_MOUSE_BUTTON_RIGHT)) {
            for (EditorEntity entity : scene.editorEntities.values()) {
                EntityView view = entity.getEditorComponent(EntityView.class);
                if (view != null && view.isMouseOver()) {
                    view.connect(heldView);
                    break;
                }
            }
            heldView = null;
        }

        glDisable(GL_TEXTURE_2D);
        glColor4f(0, 0, 0, 1);
        glBegin(GL_LINES);
        for (EditorEntity entity : scene.editorEntities.values()) {
            EntityView view = entity.getEditorComponent(EntityView.class);
            if (view != null) {
                for (ComponentView componentView : view.getConnectedComponentViews()) {
                    line(componentView.getCenter(), view.getCenter());
                }
            }
        }
        if (heldView != null) {
            line(heldView.getCenter(), new Vector3f(MouseInput.getX(), MouseInput.getY(), 0));
        }
        glEnd();
    }

    private void line(Vector3f from, Vector3f to) {
        glVertex2f(from.x, from.y);
        glVertex2f(to.x, to.y);
    }
}
