/*
 * Returns an empty upgrade list whatever database and lists are passed.
 */
package welletor;

import java.util.Vector;

public class PlaneUpgrade {

	public Vector<PlaneUpgrade>  GetPlaneUpgrade (Database theDB , Vector<AirGroup> acGRlist , Vector<Aircraft> aclist )
	{
		return new Vector<PlaneUpgrade>();
		
	}
	
}
