// Stand-in for the library listener type a ReceiverRegistration is made for.
package events;

public interface Listener {
}
