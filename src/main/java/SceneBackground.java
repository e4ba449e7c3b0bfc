/*
 * reset builds the images and sprite ring for game.level and must run before paint, update, save
 * or load, because all of them use what it creates. Each frame, update moves scrollOffset and
 * starts the boss fight, paint draws the backdrop and scenery, and paintOverlay draws fog and the
 * HUD. The paused flag is shared: it stops both the scroll and sprite movement. save and load
 * persist paused, scrollOffset and each sprite in that order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the backdrop chosen by game.level, the scenery or fog sprites and the HUD, and
 * advances the scroll offset that starts the boss fight.
 */
public class SceneBackground {
	
	private	Image				bgImage;
	private	Image				tileImage;
	
	private	Image				elementImage;
	private	Image				numberImage;
	private	Image				redNumberImage;
	
	private	GameCanvas			game;
	
	private	Random				random;
	
	/**
	 * Pixel positions of the HUD readouts drawn by paintOverlay.
	 */
	private	final	int 		livesX 		= 21;
	private	final	int 		livesY 		= 2;
	
	private	final	int 		scoreX 		= 72;
	private	final	int 		scoreY 		= 3;
	
	private	final	int 		barX = 143;
	private	final	int 		barY = 4;
	
	/**
	 * Ring of scenery or fog sprites; any sprite that scrolls past y 204 is respawned above the
	 * one before it in the ring.
	 */
	private	Scenery[] 			sprites;
	
	private	final 	byte		cycleLength	= 3;		
	/**
	 * Grows by 3 on each unpaused update and is compared with bossOffset, the per-stage threshold.
	 */
	private				int		scrollOffset;
	private				int		bossOffset;
	
	private	boolean				paused;
	
	/**
	 * Shares the game's Random and hands the game to Scenery through a static setter.
	 */
	public SceneBackground( GameCanvas game )
	{
		
		this.game = game;
		
		random = game.random;
		
		Scenery.setGame( game );	
	}
	
	public final void save( DataOutputStream dos )
	{
		
		try
		{
			dos.writeBoolean( paused );
			dos.writeInt( scrollOffset );
			// The count goes first so load knows how many sprite records follow.
			dos.writeInt( sprites.length );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		
		for ( int i = 0; i < sprites.length; ++i )
		{
			sprites[i].save( dos );	
		}
		
	}
	
	/**
	 * Reads into the array reset already built, so reset for the same level must run first; if the
	 * header read fails, numSprites stays 0 and no sprites are read.
	 */
	public final void load( DataInputStream dis )
	{
		
		int numSprites = 0;
		try
		{
			paused 			= dis.readBoolean();
			scrollOffset	= dis.readInt();
			numSprites		= dis.readInt();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		
		for ( int i = 0; i < numSprites; ++i )
		{
			sprites[i].load( dis );	
		}
		
	}
	
	public void pause()
	{
		
		paused = true;
		
	}
	
	public void resume()
	{
		
		paused = false;
		
	}
	
	public void reset()
	{
		
		Scenery.loadImages();
		
		scrollOffset 	= 0;
		
		initBossOffset();

		// Leaves the background paused, so nothing scrolls until resume is called.
		pause();
		
		tileImage = null;
		
		// Every stage other than 1 gets a tile image named after its number; stage 1 scrolls the
		// shared full background instead.
		if ( game.level != 1 )
		{
			tileImage 	= Gfx.loadImage( "/images/back" + game.level + ".png" );
		}
		switch (game.level)
		{
			
			case 1:
			{
				
				tileImage 	= null;
			
				if ( bgImage == null )
				{
					bgImage 	= Gfx.loadImage( "/images/backAll.png" );	
				}
		
				// Four sprites start 100 px apart going up, at y = 100, 0, -100 and -200, each
				// with a random ID from 1 to 6.
				sprites = new Scenery[cycleLength + 1];
				for ( int i = 0; i < sprites.length; ++i )
				{
					sprites[i] = new Scenery();
					sprites[i].configure( randomX(), ( 100 - ( 100 * i  ) ), randomInRange( 1, 6 ) );
				}
			
			}
			break;
			case 2:

					if ( bgImage == null )
					{
						bgImage 	= Gfx.loadImage( "/images/backAll.png" );	
					}
			
					sprites = new Scenery[2];
					for ( int i = 0; i < sprites.length; ++i )
					{
						sprites[i] = new Scenery();
						// Two fog bands at y = 0 and -150 with ID 0.
						sprites[i].configure( randomX(), - ( 150 * i  ), 0 );
					}
				
				break;
			case 3:

					if ( bgImage == null )
					{
						bgImage 	= Gfx.loadImage( "/images/backAll.png" );	
					}
			
					sprites = new Scenery[2];
					for ( int i = 0; i < sprites.length; ++i )
					{
						sprites[i] = new Scenery();
						sprites[i].configure( randomX(), - ( 150 * i  ), 0 );
					}
				
				break;
			case 4:
				// Stage 4 draws only tileImage, so the reference to the shared backdrop is
				// dropped; a later reset for stage 1, 2 or 3 reloads it.
				bgImage = null;
				sprites = new Scenery[cycleLength + 1];
				for ( int i = 0; i < sprites.length; ++i )
				{
					sprites[i] = new Scenery();
					sprites[i].configure( randomX(), ( 100 - ( 100 * i  ) ), randomInRange( 1, 3 ) );
				}
				break;
		}
		
		// HUD images load once and are kept across resets.
		if ( elementImage == null )
		{
			elementImage 	= Gfx.loadImage( "/images/element.png" );
		}
		
		if ( numberImage == null )
		{
			numberImage = 	Gfx.loadImage( "/images/number.png" );
		}
		
		if ( redNumberImage == null )
		{
			redNumberImage = 	Gfx.loadImage( "/images/redNumber.png" );
		}
	
	}
	
	/**
	 * A level outside 1 to 4 leaves bossOffset at its previous value.
	 */
	private final void initBossOffset()
	{
		
		switch (game.level)
		{
		
			case 1:
				bossOffset = 10000;
				break;
			case 2:
				bossOffset = 10000;
				break;
			case 3:
				bossOffset = 15000;
				break;
			case 4:
				bossOffset = 15000;
				break;
				
		}
		
	}
	
	public void paint( Graphics g )
	{
		
		switch (game.level)
		{
			
			case 1:
				{
					
					// Two stacked copies wrap the scroll: with an image height of 300 and
					// scrollOffset 650, y is 50, so the copies draw at -250 and 50.
					int y = scrollOffset % bgImage.getHeight();
					
					g.drawImage( bgImage, 0, - bgImage.getHeight() + y, 0 );
					g.drawImage( bgImage, 0, y, 0 );
				}
				break;
			case 2:
				{
					
					g.drawImage( bgImage, 0, 0, 0 );
					
					int y = scrollOffset % tileImage.getHeight();
					
					// Tiles start at i - 1 = -1, one tile above y, so the strip the shift opens at
					// the top is filled.
					for ( int i = 0; i < 6; ++i )
					{
						g.drawImage( tileImage, 0, ( i - 1 ) * tileImage.getHeight() + y, 0 );
					}
					
				}
				break;
			case 3:
				{
					
					g.drawImage( bgImage, 0, 0, 0 );
					
					int y = scrollOffset % tileImage.getHeight();
					
					for ( int i = 0; i < 4; ++i )
					{
						g.drawImage( tileImage, 0, ( i - 1 ) * tileImage.getHeight() + y, 0 );
					}	
					
				}
				break;
			case 4:
				{
					
					int y = scrollOffset % tileImage.getHeight();
					
					g.drawImage( tileImage, 0, y, 0 );			
					// second copy one play-area height above the first
					g.drawImage( tileImage, 0, -204 + y, 0 );

				}
				break;
			
		}
		// Only stages 1 and 4 show scenery; stages 2 and 3 draw fog bands in paintOverlay during
		// state 3.
		if ( ( game.level == 1 ) || ( game.level == 4 ) )
		{
			paintSprites( g );
		}
		
	}
	
	
	public final void update()
	{
		
		// The boss fight starts only when player.limit is not 3, hp is above 0, scrollOffset has
		// passed bossOffset and boss.flag is false; pausing here stops the offset from growing
		// further.
		if ( game.player.limit != 3 && ( game.player.hp > 0 ) && scrollOffset > bossOffset && !game.boss.flag )
		{
			pause();
			game.startBossFight();	
		}
		
		if ( !paused )
		{ 
			// At stage 1's threshold of 10000, the boss is reached after 3334 unpaused updates,
			// since 3333 × 3 = 9999 is not past it.
			scrollOffset += 3; 
		}
		
		
	}
	
	public void paintOverlay( Graphics g )
	{
 
		switch (game.level)
		{
		
			case 2:
			case 3:
				if ( game.state == game.STATE_PLAY )
				{
					paintSpritesFog( g );
				}
				break;
		}
 
		g.drawImage( elementImage, 0, 0, 0 );
		
		// Lives are shown as 1 digit and score as 5 zero-padded digits.
		drawNumber( g, game.lives, 	1, 	livesX, 	livesY );
		drawNumber( g, game.score, 	5, 	scoreX, 	scoreY );
		
		drawBar( g, barX, barY, game.player.hp );
		
	}
	
	private void drawBar( Graphics g, int x, int y, int value )
	{
		
		// bar style colour
		g.setColor( 0xFF0000 );
		// Segments are 2 px wide on a 3 px pitch; 5 hp spans 14 px.
		if ( value > 0 )
		{
			for ( int i = 0; i < value; ++i )
			{
				fillRect( g, x + ( i * 3 ), y, 2, 5 );
			}
		}
		
	}
	
	private final void paintSprites( Graphics g )
	{
		
		for ( int i = 0; i < sprites.length; ++i )
		{
			// A sprite above y 204 moves with the background at 3 px per frame; otherwise it is
			// respawned this frame instead of drawn.
			if ( sprites[i].y < 204 )
			{ 
				if ( !paused )
				{ 
					sprites[i].y += 3; 
				}
				sprites[i].paint( g ); 
			}
			else
			{
				
				int prevIndex = previousIndex( i );
				int spriteID = randomInRange( 1, 4 );
				
				int x = randomX();
				
				if ( spriteID == 4 )
				{
					
					// ID 4 is kept near the right edge, with x from 127 to 156.
					x = 176 - 20 - Math.abs( random.nextInt() % 30 );
					
				}
				
				// The new y is 70 to 119 px above the previous sprite in the ring, which keeps the
				// spacing as sprites recycle.
				int y = ( ( sprites[prevIndex].y ) - ( 70 + Math.abs( random.nextInt() % 50 ) ) );
				
				sprites[i].configure( x, y, spriteID );
				
			}
		}
		
	}
	
	private final void paintSpritesFog( Graphics g )
	{
		
		for ( int i = 0; i < sprites.length; ++i )
		{
			if ( sprites[i].y < 204 )
			{ 
				if ( !paused )
				{ 
					sprites[i].y += 3; 
				}
				sprites[i].paintBand( g ); 
			}
			else
			{
				int prevIndex = previousIndex( i );
				int x = randomX();
				// Fog bands respawn 150 to 249 px above their predecessor.
				int y = ( ( sprites[prevIndex].y ) - ( 150 + Math.abs( random.nextInt() % 100  ) ) );
				sprites[i].configure( x, y, 0 );
			}
		}
		
	}
	
	private final void fillRect( Graphics g, int x, int y, int w, int h )
	{
		
		g.fillRect( x, y, w, h );
		
	}
	
	private final int randomX()
	{

		// x falls between 0 and 145, which leaves 30 px at the right of the 176 px width.
		return Math.abs( random.nextInt() % ( 176 - 30 ) );
		
	}
	
	/**
	 * Index 0 wraps to the last slot, closing the ring.
	 */
	private final int previousIndex( int index )
	{
		
		if ( index == 0 )
		{
			return sprites.length - 1;	
		}
		else
		{
			return index - 1;	
		}
		
	}
	
	private final int randomInRange( int min, int max )
	{
		
		// For min 1 and max 6, the remainder's magnitude is 0 to 5, and adding 1 gives 1 to 6.
		return ( ( Math.abs( random.nextInt() % ( max - min + 1 ) ) ) + min );
		
	}
	
	private void drawDigit( Graphics g, int x, int y, int digit )
	{

		// Glyphs are 7×9 cells laid side by side, so digit 3 is clipped from x offset 21.
		Gfx.drawImageClip( g, numberImage, x, y, digit * 7, 0, 7, 9 );	

	}
	
	/**
	 * Digits are stored least significant first and drawn most significant leftmost; score 123
	 * with len 5 draws 00123, and a number with more than len digits keeps only its low len
	 * digits.
	 */
	private void drawNumber( Graphics g, int num, int len, int x, int y )
	{
		
		int[] digits = new int[len];
		
		int n = num;
		int i = 0;
		
		for ( int t = digits.length - 1; t >= 0; --t )
		{
			digits[t] = 0;
		}
		
		while ( n != 0 && i < digits.length )
		{
			digits[i++] = n % 10;
			n /= 10;	
		}
		
		for ( int k = digits.length - 1; k >= 0; --k )
		{
			drawDigit( g, x + ( 7 * ( ( digits.length - 1 ) - k ) ), y, digits[k] );
		}
		
	}
 	
}
