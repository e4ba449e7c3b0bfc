/*
 * Holds a 2D position with a per-step velocity, a start point, a flag and a counter with its
 * limit, and can write and read all nine values. save and load use the same field order (flag, x,
 * y, dx, dy, startX, startY, count, limit), so a stream written by save reads back through load.
 * Stream errors are printed rather than thrown.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Motion {
	
	public	int		x;
	public	int		y;
	
	public	int		dx;
	public	int		dy;
	
	public	int		startX;
	public	int		startY;
	
	public 	boolean	flag;
	
	public 	int		count;
	public 	int		limit;

	public void save( DataOutputStream dos )
	{
		
		try
		{
			dos.writeBoolean( flag );
			dos.writeInt( x );
			dos.writeInt( y );
			dos.writeInt( dx );
			dos.writeInt( dy );
			dos.writeInt( startX );
			dos.writeInt( startY );
			
			dos.writeInt( count );
			dos.writeInt( limit );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A failure partway leaves the fields already read updated and the rest unchanged.
	 */
	public void load( DataInputStream dis )
	{
		
		try
		{
			flag 	= dis.readBoolean();
			x 		= dis.readInt();
			y 		= dis.readInt();
			dx 		= dis.readInt();
			dy 		= dis.readInt();
			startX 	= dis.readInt();
			startY 	= dis.readInt();
			
			count 	= dis.readInt();
			limit 	= dis.readInt();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The parameter hides the field limit, so the caller's value sets the wrap: with 3, count runs
	 * 0, 1, 2, 3 and then back to 0, a cycle of four calls.
	 */
	public final void advance( int limit )
	{
		
		if ( count >= limit )
		{
			resetCount();
		}
		else
		{
			incrementCount();	
		}
		
	}
	
	public final void incrementCount()
	{
		
		count++;
		
	}
	
	public final void resetCount()
	{
		
		count = 0;
		
	}
	
	public final void moveX()
	{
		
		x += dx;
		
	}
	
	public final void moveY()
	{
		
		y += dy;
		
	}	
	
	public final void move()
	{
		
		x += dx;		
		y += dy;
		
	}
	
}
