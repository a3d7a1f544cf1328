/*
 * An entity of the editor. It holds the editor's views of it (boxes that can be dragged) and the
 * types of the components connected to it, which GameScene turns into game components.
 */
package gameEngine.entites;

import gameEngine.entites.editorComponents.DraggableComponent;

import java.util.ArrayList;
import java.util.List;

public class EditorEntity extends Entity {

    public enum Connectiontype {
        Mesh,
        MoveImage,
        Move
    }

    public final List<Connectiontype> ComponentConnections = new ArrayList<>();
    private final List<DraggableComponent> editorComponents = new ArrayList<>();

    public EditorEntity(String id) {
        super(id);
    }

    public void addEditorComponent(DraggableComponent component) {
        editorComponents.add(component);
    }

    /**
     * Returns the first editor component of that type, or null, as GameObject.getComponent does.
     */
    public <T extends DraggableComponent> T getEditorComponent(Class<T> componentClass) {
        for (DraggableComponent component : editorComponents) {
            if (componentClass.isInstance(component)) {
                return componentClass.cast(component);
            }
        }
        return null;
    }

    public void updateComponents() {
        for (DraggableComponent component : editorComponents) {
            component.update();
        }
    }
}
