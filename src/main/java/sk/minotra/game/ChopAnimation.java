package sk.minotra.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;

/**
 * A chopped tree tile flying off to the side away from the player, with its branch if it had
 * one. (x, y) is the centre of the tile before it flies.
 */
public class ChopAnimation {

	private final int x;
	private final int y;
	private final int duration;

	private boolean inProgress;
	private int time;
	private int direction;
	private boolean isTwig;
	private int branchType;

	public ChopAnimation(int x, int y, int duration) {
		this.x = x;
		this.y = y;
		this.duration = duration;
	}

	/** direction is the player's side, Game.POS_LEFT or Game.POS_RIGHT. */
	public void start(int direction, boolean isTwig, int branchType) {
		this.direction = direction;
		this.isTwig = isTwig;
		this.branchType = branchType;
		time = 0;
		inProgress = true;
	}

	public boolean isInProgress() {
		return inProgress;
	}

	public void reset() {
		inProgress = false;
	}

	public void update(long dt) {
		if (inProgress) {
			time += dt;
			if (time >= duration) {
				inProgress = false;
			}
		}
	}

	public void paint(Graphics g, Image treeTile) {
		if (!inProgress) {
			return;
		}
		// In duration ms the tile travels from the trunk to past the screen's edge.
		int offset = ((MainCanvas.WIDTH >> 1) + treeTile.getWidth()) * time / duration;
		int centerX = (direction == Game.POS_LEFT) ? x + offset : x - offset;
		int centerY = y - (offset >> 2);
		g.drawImage(treeTile, centerX, centerY, 0x60);
		if (isTwig) {
			Sprite branch = Game.sprBranches[Game.iEnviroment][branchType];
			int branchY = centerY + (treeTile.getHeight() >> 1) - (branch.getHeight() >> 1);
			if (direction == Game.POS_LEFT) {
				branch.setTransform(Sprite.TRANS_MIRROR);
				branch.setPosition(centerX + (treeTile.getWidth() >> 1), branchY);
			} else {
				branch.setTransform(Sprite.TRANS_NONE);
				branch.setPosition(centerX - (treeTile.getWidth() >> 1) - branch.getWidth(), branchY);
			}
			branch.paint(g);
		}
	}
}
