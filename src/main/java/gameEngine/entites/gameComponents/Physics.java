/*
 * Accelerates its parent GameObject along y while useGravity is true. Each update adds
 * gravity·deltaTime to velocityY and then moves y by the new velocity times deltaTime.
 */
package gameEngine.entites.gameComponents;

import gameEngine.Time;
import gameEngine.entites.GameObject;

public class Physics extends GameComponent {
    private GameObject parent;
    public boolean useGravity = true;
    private float gravity = 9.8f; // 重力加速度
    private float velocityY = 0; // Y方向の速度

    public Physics(GameObject parent) {
        this.parent = parent;
    }

    @Override
    public GameComponent copy() {
        return this;
    }

    @Override
    public void update() {
        // Turning useGravity off stops position changes but keeps velocityY, so motion resumes at
        // that speed when gravity is turned back on.
        if (useGravity) {
            float deltaTime = Time.deltaTime;
            // With deltaTime 0.005 s, the first frame gives velocityY 0.049 and moves y by about
            // 0.000245. Velocity keeps growing until reset is called.
            velocityY += gravity * deltaTime; // 速度を重力で更新

            float y = parent.transform.position.y;
            parent.transform.setPosition(
                    parent.transform.position.x,
                    y + velocityY * deltaTime, // 速度に基づいてY座標を更新
                    parent.transform.position.z
            );

        }
    }

    public void reset() {
        velocityY = 0; // 速度をリセット
    }
}
