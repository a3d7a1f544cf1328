/*
 * The editor's box for the camera; GameScene puts the game camera where this box's entity is.
 */
package gameEngine.entites.editorComponents;

import gameEngine.entites.EditorEntity;

public class CameraView extends DraggableComponent {
    public CameraView(EditorEntity entity) {
        super(entity, "GameEngine/resources/CameraView.png", 1, "Camera");
    }
}
