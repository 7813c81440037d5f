package app;

public interface Subscription {

  void unsubscribe();

  boolean isUnsubscribed();
}
