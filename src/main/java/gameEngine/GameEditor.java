/*
 * Builds the editor overlay for an EditorScene. It creates a four-sprite frame, Play and Play
 * DTRAM buttons, buttons that add components and entities, and a 3×3 grid of inspector fields for
 * position, rotation and scale. Every view created goes into updatableViews, which update() walks
 * on each call. After that walk, update() copies the clicked entity's transform into the grid, and
 * text typed into a field flows back into the transform through that field's change listener. The
 * buttons' actions are method references bound to the current scene, so setScene rebinds them
 * through setButtonListeners.
 */
package gameEngine;

import gameEngine.entites.EditorEntity;
import gameEngine.geometry.Transform;
import gameEngine.scenes.EditorScene;
import gameEngine.scenes.Scene;
import gameEngine.views.Button;
import gameEngine.views.IUpdatable;
import gameEngine.views.InputField;
import gameEngine.views.Sprite;
import gameEngine.views.Text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Vector3f;

public class GameEditor {

    private EditorScene scene;
    private float windowWidth;
    private float windowHeight;

    private final String frameImagePath = "GameEngine/resources/EditorFrame.png";
    /**
     * update() updates views in the order they were added here, and the frame sprites come first
     * because createFrame runs before anything else in initializeEditorComponents.
     */
    private List<IUpdatable> updatableViews = new ArrayList<>();

    private Sprite[] editorFrameSprites = new Sprite[4];
    private Button dtramButton;
    private Button playButton;

    private Button createMeshComponentViewButton;
    private Button createMoveImageComponentViewButton;
    private Button createMoveStraightComponentViewButton;

    private Button createEntityViewButton;

    /**
     * Indexed as [row][axis]: rows 0, 1 and 2 are position, rotation and scale, and columns 0, 1
     * and 2 are x, y and z. Both update() and the listeners built in setInspector depend on this
     * order.
     */
    public InputField[][] inspectorInputFields;



    public GameEditor(Scene scene, float windowWidth, float windowHeight) {
        // The cast throws ClassCastException if the scene passed in is not an EditorScene.
        this.scene = (EditorScene) scene;
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        this.initializeEditorComponents();
    }

    private void initializeEditorComponents() {
        createFrame();

        playButton = new Button(windowWidth / 2 - 16, 3, 1, 0.4f, "Play");

        dtramButton = new Button(84, 3, 2.5f, 0.4f, "Play DTRAM");

        createMeshComponentViewButton = new Button(20, 33, 3.2f, 0.5f, "Add Mesh");
        createMoveImageComponentViewButton = new Button(20, 73, 3.2f, 0.5f, "Add MoveImage");
        createMoveStraightComponentViewButton = new Button(20, 113, 3.2f, 0.5f, "Add Move");

        createEntityViewButton = new Button(240, 33, 3.2f, 0.5f, "Add Entity");

        // This must run after every button has been constructed, because setButtonListeners calls
        // clearListeners on each of them.
        setButtonListeners();
        registerUpdatable(playButton, dtramButton, createMeshComponentViewButton, createMoveImageComponentViewButton,
                createEntityViewButton, createMoveStraightComponentViewButton);
        setInspector();
    }

    private void registerUpdatable(IUpdatable... components) {
        Collections.addAll(updatableViews, components);
    }

    private void setInspector() {
        String[] labels = { "Position", "Rotation", "Scale" };
        String[] axes = { "x", "y", "z" };

        // 全体の配置に影響する変数
        float startX = 900;
        float startY = 40;
        float fieldWidth = 70;
        float fieldHeight = 22;

        // フィールド間の間隔を調整
        float spacingX = 100;
        float spacingY = 40;

        // ラベルの位置を調整
        float labelOffsetX = -100; // ラベルをフィールドの左に配置
        float labelOffsetY = 5; // ラベルをフィールドの中央に配置

        // InputField[][]配列をローカル変数として作成
        InputField[][] inputFields = new InputField[3][3];

        // Worked layout: row i sits at y = 40 + 40·i (40, 80, 120) and column j at x = 900 + 100·j
        // (900, 1000, 1100). The row label goes 100 to the left at x = 800 and y = 40 + 40·i + 5 −
        // 6, and each axis label sits 20 left of its field.
        for (int i = 0; i < labels.length; i++) {
            // 各行のラベルを追加
            float labelX = startX + labelOffsetX;
            float labelY = startY + i * spacingY + labelOffsetY;
            Text labelText = new Text(labelX, labelY - 6, labels[i] + ":", 18);
            updatableViews.add(labelText);

            for (int j = 0; j < axes.length; j++) {
                // フィールドの x, y, z ラベルを追加
                float fieldX = startX + j * spacingX;
                float fieldY = startY + i * spacingY;
                Text axisText = new Text(fieldX - 20, fieldY, axes[j] + ":", 18);

                // x, y, z InputField
                InputField field = new InputField(
                        fieldX, fieldY,
                        fieldWidth, fieldHeight,
                        "0", 18);

                // ローカル変数を使用して初期化
                inputFields[i][j] = field;

                // ラムダ式内で使用するための final 変数を追加
                final int transformType = i;
                final int axisIndex = j;

                // The listener reads scene when the edit happens, not when the listener is
                // created, so after setScene an edit goes to the new scene's clicked entity. With
                // no clicked entity the edit is ignored. transformType and axisIndex pick one of
                // the nine Vector3f components; for example, row 2, column 1 sets scale.y.
                field.setOnChangeListener((newValue) -> {
                    EditorEntity clickedEntity = scene.getClickedEntity();
                    System.out.println("うおおお！" + clickedEntity);
                    if (clickedEntity != null) {
                        Transform transform = clickedEntity.transform;
                        try {
                            float value = Float.parseFloat(newValue);

                            // transformType に基づいて正しい値を設定
                            switch (transformType) {
                                case 0: // Position の場合
                                    if (axisIndex == 0)
                                        transform.position.x = value;
                                    if (axisIndex == 1)
                                        transform.position.y = value;
                                    if (axisIndex == 2)
                                        transform.position.z = value;
                                    break;
                                case 1: // Rotation の場合
                                    if (axisIndex == 0)
                                        transform.rotation.x = value;
                                    if (axisIndex == 1)
                                        transform.rotation.y = value;
                                    if (axisIndex == 2)
                                        transform.rotation.z = value;
                                    break;
                                case 2: // Scale の場合
                                    if (axisIndex == 0)
                                        transform.scale.x = value;
                                    if (axisIndex == 1)
                                        transform.scale.y = value;
                                    if (axisIndex == 2)
                                        transform.scale.z = value;
                                    break;
                            }

                            // 変更を適用
                            clickedEntity.transform = transform;

                        } catch (NumberFormatException e) {
                            // 入力が不正の場合のエラーハンドリング
                            System.err.println("Invalid input for transform value: " + newValue);
                            // Text that Float.parseFloat rejects, such as "abc" or an empty field,
                            // leaves the transform untouched, and the field then calls
                            // copyDisplayedTextToCurrent on itself.
                            field.copyDisplayedTextToCurrent();
                        }
                    }
                });

                updatableViews.add(axisText);
                updatableViews.add(field);
            }
        }

        // 作成した InputField[][] を this.inspectorInputFields に代入
        this.inspectorInputFields = inputFields;
    }

    /**
     * Listeners are cleared before new ones are added, so when setScene calls this again each
     * button ends up with one listener pointing at the new scene. A new
     * GameEngineModelFileGenerator is created on every call, and its generate method becomes the
     * DTRAM action.
     */
    private void setButtonListeners() {
        playButton.clearListeners();
        playButton.addListener(scene::changeSceneStart);

        dtramButton.clearListeners();
        GameEngineModelFileGenerator modelFileGenerator = new GameEngineModelFileGenerator();
        dtramButton.addListener(modelFileGenerator::generate);

        createMeshComponentViewButton.clearListeners();
        createMeshComponentViewButton.addListener(scene::addNewMeshComponent);

        createMoveImageComponentViewButton.clearListeners();
        createMoveImageComponentViewButton.addListener(scene::addNewMoveImageComponent);

        createMoveStraightComponentViewButton.clearListeners();
        createMoveStraightComponentViewButton.addListener(scene::addMoveComponent);

        createEntityViewButton.clearListeners();
        createEntityViewButton.addListener(scene::addNewEntity);
    }


    /**
     * The same cast rule applies as in the constructor. The inspector listeners need no rebinding
     * because they read scene each time they fire.
     */
    public void setScene(Scene newScene) {
        this.scene = (EditorScene) newScene;
        setButtonListeners();
    }

    /**
     * Frame sprites are updated first, then every registered view. The inspector is refreshed
     * last, and only while an entity is clicked, so with nothing selected the fields keep their
     * last text.
     */
    public void update() {
        for (Sprite editorFrameSprite : editorFrameSprites) {
            editorFrameSprite.update();
        }
        for (IUpdatable updatable : updatableViews) {
            updatable.update();
        }
        if(scene.getClickedEntity() != null) {
            Transform transform = scene.getClickedEntity().transform;
            updateInspectorField(inspectorInputFields[0], transform.position);
            updateInspectorField(inspectorInputFields[1], transform.rotation);
            updateInspectorField(inspectorInputFields[2], transform.scale);
        }
    }

    /**
     * Expects at least three fields ordered x, y, z. Values are written with String.valueOf, so
     * 1.5f shows as "1.5" and 0 as "0.0".
     */
    public void updateInspectorField(InputField[] fields, Vector3f values) {
        fields[0].setText(String.valueOf(values.x));
        fields[1].setText(String.valueOf(values.y));
        fields[2].setText(String.valueOf(values.z));
    }

    /**
     * The top and bottom strips take the 20 and 0.5 arguments, and the side strips take 0.25 and
     * 20. The right and bottom strips are placed 16 in from the window's width and height.
     */
    private void createFrame() {
        editorFrameSprites[0] = new Sprite(frameImagePath, 0, 0, 20, 0.5f); // 上の横
        editorFrameSprites[1] = new Sprite(frameImagePath, 0, 0, 0.25f, 20); // 左の縦
        editorFrameSprites[2] = new Sprite(frameImagePath, windowWidth - 16, 0, 0.25f, 20); // 右の縦
        editorFrameSprites[3] = new Sprite(frameImagePath, 0, windowHeight - 16, 20, 0.5f); // 下の横

        for (Sprite sprite : editorFrameSprites) {
            updatableViews.add(sprite);
        }
    }


}
