/*
 * Plays one sound resource through the Mobile Media API. load picks a content type from the path,
 * then realizes and prefetches a new player, and setLoops, play and stop act on that player.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Wraps one Player; each load closes and replaces the one held before.
 */
public class SoundPlayer
{
    private Player player;

    /** 加载声音资源 */
    public void load(String path)
    {
        try
        {
        	InputStream is = getClass().getResourceAsStream(path);
            
            String type = null;
            
            // The type comes from a substring test on the path, and a path that matches none
            // leaves type null.
            if (path.indexOf(".mid") != -1 || path.indexOf(".MID") != -1)
            {
                type = "audio/midi";
            }
            else if (path.indexOf(".wav") != -1)
            {
                type = "audio/x-wav";
            }
            else if (path.indexOf(".mp3") != -1 || path.indexOf(".MP3") != -1)
            {
                type = "audio/mpeg";
            }

            // The player held before is closed, so its resources are released.
            if (player != null)
            {
                player.close();
            }
            player = Manager.createPlayer(is, type);
            // Realizing and prefetching here leaves less work for a later start.
            player.realize();
            player.prefetch();
           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** 设置播放次数 */
    public void setLoops(int num)
    {
        // The loop count is set only when the player exists and is neither closed nor started,
        // since setLoopCount is not allowed in those states.
        if (player == null ||
                player.getState() == Player.CLOSED ||
                player.getState() == Player.STARTED)
        {
           
        }
        else
        {
            player.setLoopCount(num);
        }
    }

    /** 开始播放 */
    public void play()
    {
        try
        {
            // A player that is already playing is left alone, so repeated calls do not restart it.
            if (player == null || player.getState() == Player.STARTED)
                {
               
            }
                else
                {
                player.start();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** 停止播放 */
    public void stop()
    {
        try
        {
            if (player != null)
               {
                // Any exception from stop is dropped without a trace.
                player.stop();
            }
        }
        catch (Exception e)
        {
        }
    }
}
