import java.util.TimerTask;

/*   GameTimerTask
 *   - The TimerTask used to drive the animation
 *   
 */

final class GameTimerTask extends TimerTask
{
    /* Need a reference to the game object handling everything */
	WuKangMonk_N40 game;
	
	/* Constructor that initializes this Task with the passed game object */
 	GameTimerTask(WuKangMonk_N40 game)
	{ 
		this.game = game; 
	}

    /* Carry out tasks associated with the current game state */
    public final void run()
	{
		// Each timer tick is routed by the shared static game state. Any state not listed here,
		// including the menus and text pages, falls through to the intro canvas tick.
		if(WuKangMonk_N40.gameState == 20)
		{
			game.lanternCanvas.repaintRegion();	
		}
		else if(WuKangMonk_N40.gameState == 11)
		{
			game.hallOfFameCanvas.update();
		}
		else if(WuKangMonk_N40.gameState == 12)
		{
			game.hallOfFameCanvas.advance();
		}
		else
		{
			game.introCanvas.tick();
		}
	}
}
