package tube42.invasion.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Lays out a round in the save format that Round.load reads: one string a row, one digit a cell
 * colour; the region starts at the top-left cell and the round waits for a move.
 */
public final class Rounds
{
    public static Round load(Round round, int maxMoves, String[] rows) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(Round.STATE_LOCKED);
        zeros(out, 18);
        out.writeInt(rows.length);
        out.writeInt(rows.length);
        out.writeInt(rows[0].charAt(0) - '0');
        for(int y = 0; y < rows.length; y++)
            for(int x = 0; x < rows.length; x++)
                out.writeInt(rows[y].charAt(x) - '0');
        out.writeInt(0);
        out.writeInt(maxMoves);
        zeros(out, 24);
        round.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return round;
    }

    private static void zeros(DataOutputStream out, int n) throws Exception
    {
        for(int i = 0; i < n; i++) out.writeInt(0);
    }
}
