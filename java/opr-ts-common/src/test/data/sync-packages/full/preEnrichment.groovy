// Runs before the enrichment of the CIs of this package.
println 'pre-enrichment of the full package'
