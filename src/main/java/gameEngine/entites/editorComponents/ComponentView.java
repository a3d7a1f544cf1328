/*
 * The editor's box for a component. A Mesh box shows the image it has chosen below it, and a
 * click on the image picks the next path of the ResourceManager, wrapping. A Move box shows its
 * direction below it, and a click on it turns it to the next of right, down, left and up.
 */
package gameEngine.entites.editorComponents;

import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT;

import gameEngine.ResourceManager;
import gameEngine.entites.EditorEntity;
import gameEngine.input.Input;
import gameEngine.views.Sprite;
import gameEngine.views.Text;

import org.joml.Vector3f;

public class ComponentView extends DraggableComponent {
    private static final String[] directionNames = { "right", "down", "left", "up" };
    private static final Vector3f[] directions = {
            new Vector3f(1, 0, 0), new Vector3f(0, 1, 0), new Vector3f(-1, 0, 0), new Vector3f(0, -1, 0) };

    public final EditorEntity.Connectiontype connectiontype;
    public Sprite meshSprite;
    public Text directionText;
    public Vector3f direction;
    private ResourceManager resourceManager;
    private int index = 0;

    public ComponentView(EditorEntity entity, EditorEntity.Connectiontype connectiontype, ResourceManager resourceManager, String label) {
        this(entity, connectiontype, label);
        this.resourceManager = resourceManager;
        meshSprite = new Sprite(getSpritePath(), 0, 0, 0.5f, 0.5f);
    }

    public ComponentView(EditorEntity entity, EditorEntity.Connectiontype connectiontype, String label) {
        super(entity, "GameEngine/resources/ComponentView.png", 2, label);
        this.connectiontype = connectiontype;
        if (connectiontype == EditorEntity.Connectiontype.Move) {
            directionText = new Text(0, 0, directionNames[0], 16);
            direction = new Vector3f(directions[0]);
        }
    }

    public String getSpritePath() {
        return resourceManager == null ? null : resourceManager.getPathList().get(index);
    }

    @Override
    public void update() {
        super.update();
        Vector3f below = new Vector3f(entity.screenTransform.position).add(0, box.getDisplayedHeight(), 0);
        if (meshSprite != null) {
            meshSprite.setPosition(below);
            if (meshSprite.isMouseOver() && Input.GetMouseButtonDown(GLFW_MOUSE_BUTTON_LEFT)) {
                index = (index + 1) % resourceManager.getPathList().size();
                meshSprite.setTexturePath(getSpritePath());
            }
            meshSprite.update();
        }
        if (directionText != null) {
            directionText.setPosition(below);
            if (directionText.isMouseOver() && Input.GetMouseButtonDown(GLFW_MOUSE_BUTTON_LEFT)) {
                index = (index + 1) % directions.length;
                directionText.setText(directionNames[index]);
                direction.set(directions[index]);
            }
            directionText.update();
        }
    }
}
