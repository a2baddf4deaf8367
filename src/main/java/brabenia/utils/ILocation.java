/*
 * Contract for fetching coordinates as a string within a timeout in seconds.
 */
package brabenia.utils;

public interface ILocation  {
	public String getCoordinates(int timeoutSec) throws Exception;
	
}
