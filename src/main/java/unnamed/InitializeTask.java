package unnamed;

/**
 * Runs once the billing client has connected: tells the listener that billing is ready and
 * queries the purchases the account already owns.
 */
public class InitializeTask implements Runnable
{
    public final BillingClientController billingClientController;

    public InitializeTask(BillingClientController billingClientController)
    {
        this.billingClientController = billingClientController;
    }

    @Override
    public void run()
    {
        // The listener hears of readiness first; purchases are queried afterwards, even with no
        // listener.
        if (billingClientController.listener != null)
        {
            billingClientController.listener.onBillingInitialized();
        }
        // run() is called directly, so the query starts on this thread without being posted.
        new QueryPurchasesRunnable(billingClientController).run();
    }
}
